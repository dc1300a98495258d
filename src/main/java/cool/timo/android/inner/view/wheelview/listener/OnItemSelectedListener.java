package cool.timo.android.inner.view.wheelview.listener;

/**
 * 选项选中事件监听器
 *
 */
public interface OnItemSelectedListener {

    /**
     * 当item被选中时，执行该回调
     */
    void onItemSelected(int index);
}
