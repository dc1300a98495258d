/*
 * Callback that receives the newly selected Date whenever the selection changes.
 */
package cool.timo.android.inner.view.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    /**
     * 当选中的时间改变时，执行该回调
     */
    void onTimeSelectChanged(Date date);
}
