/*
 * Callback invoked when a picker is dismissed, receiving an untyped object.
 */
package cool.timo.android.inner.view.pickerview.listener;

public interface OnDismissListener {

    /**
     * 当Picker被dismiss时，执行该回调
     */
    void onDismiss(Object o);
}
