/*
 * Callback that hands a picker's custom layout view over for further setup.
 */
package cool.timo.android.inner.view.pickerview.listener;

import android.view.View;

public interface CustomListener {

    /**
     * 自定义布局界面，更精细化的控制selectUI
     */
    void customLayout(View v);

}
