/*
 * Callback that receives the chosen Date together with a View when a time is selected.
 */
package cool.timo.android.inner.view.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /**
     * 当时间被选中时，执行该回调
     */
    void onTimeSelect(Date date, View v);
}
