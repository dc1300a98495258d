/*
 * Opens a URL from an action, either in the system browser or in the app's own WebActivity with
 * the toolbar hidden. Data without a URL is ignored.
 */
package cool.timo.android.action

import android.content.Context
import com.timo.action.ActionBase
import com.timo.action.ActionBean
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.ActivityUtil
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.ui.web.WebActivity
import java.io.Serializable

/**
 * 打开网页
 */
class ActionWebView : ActionBase<ActionWebView.Data>() {

    override fun execute(context: Context, actionBean: ActionBean<Data>, data: Data?) {
        if (data != null && data.checkNecessaryData()) {
            // A null isSystem counts as false and takes the in-app path. The browser path runs
            // only when the context is a BaseActivity; otherwise nothing opens.
            if (data.isSystem == true) {
                // 打开系统WEB跳转
                if (context is BaseActivity) {
                    ActivityUtil.startBrowser(context, data.url)
                }
            } else {
                // 打开本地WEB跳转
                WebActivity.startLitaWebView(
                    context,
                    data.url,
                    isShowToolBar = false
                )
            }
        }
    }

    data class Data(
        var url: String?,
        var name: String?,
        var isSystem: Boolean?
    ) : Serializable {
        fun checkNecessaryData(): Boolean = url.isNotNullOrEmpty()
    }
}
