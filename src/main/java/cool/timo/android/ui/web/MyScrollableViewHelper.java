package cool.timo.android.ui.web;

import android.view.View;
import android.webkit.WebView;

import com.sothree.slidinguppanel.ScrollableViewHelper;

/**
 * Implementation of ScrollableViewHelper for a WebView
 */
class MyScrollableViewHelper extends ScrollableViewHelper {


    @Override
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        int offset = 0;

        // A null view reports 0 too.
        if (scrollableView == null) {
            return offset;
        }

        // Any view other than a WebView reports 0, the same as a view scrolled to the top.
        if (scrollableView instanceof WebView) {
            WebView webView = (WebView)scrollableView;

            // Only the upward slide reports the web view's scroll position
            if (isSlidingUp) {
                offset = webView.getScrollY();
            }
        }

        return offset;
    }
}
