/*
 * Callback invoked without arguments when a picker's selected time changes.
 */
package cool.timo.android.inner.view.pickerview.listener;

public interface ISelectTimeCallback {
    /**
     * 选择的时间发生改变
     */
    void onTimeSelectChanged();
}
