package cool.timo.android.inner.view.pickerview.listener;

import android.view.View;

/**
 * 选项选中事件监听器
 *
 * options1:第一个选项
 * options2:第二个选项
 * options3:第三个选项
 * v:选中 View
 */
public interface OnOptionsSelectListener {

    /**
     * 当options被选中时，执行该回调
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
