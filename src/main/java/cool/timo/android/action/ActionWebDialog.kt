/*
 * Opens a web page in a bottom dialog when an action carries a non-empty URL. execute checks the
 * data, and startWebDialog sizes the dialog, optionally appends parameters to the URL, and shows
 * WebBottomDialog only when the context is an AppCompatActivity.
 */
package cool.timo.android.action

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.Timo.android.ui.utils.UrlUtils
import com.timo.action.ActionBase
import com.timo.action.ActionBean
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.ui.room.VoiceRoomActivity
import cool.timo.android.ui.web.WebBottomDialog
import java.io.Serializable

/**
 * 打开网页弹窗
 */
class ActionWebDialog : ActionBase<ActionWebDialog.Data>() {

    override fun execute(context: Context, actionBean: ActionBean<Data>, data: Data?) {
        if (data != null && data.checkNecessaryData()) {
            startWebDialog(context, data)
        }
    }

    private fun startWebDialog(context: Context, data: Data) {
        val height: Float = data.height ?: 0.0f
        val width: Float = data.width ?: 0.0f
        // The height/width ratio is scaled to the screen width. For example, 400 by 800 on a
        // 1080-pixel screen gives 540. A missing or non-positive side leaves the height null.
        val showHeight = if (height > 0 && width > 0) {
            ((height / width) * screenWidth()).toInt()
        } else null

        var finalUrl = data.url
        // A null localParams counts as true, so parameters are appended unless it is explicitly
        // false. Inside VoiceRoomActivity the current room id is added as well.
        if (data.localParams != false) {
            finalUrl = if (context is VoiceRoomActivity) {
                UrlUtils.getAppendUriWidthParams(finalUrl, "roomId=" + AgoraHelper.getInstance().roomId)
            } else {
                UrlUtils.getAppendUri(finalUrl)
            }
        }

        if (context is AppCompatActivity) {
            // isTopDrag defaults to true when absent.
            WebBottomDialog.show(context.supportFragmentManager, finalUrl, showHeight, isTopDrag = data.isTopDrag ?: true)
        }
    }

    data class Data(
        var url: String?,
        var height: Float?,
        var width: Float?,
        val localParams: Boolean?,
        val isTopDrag: Boolean?,
    ) : Serializable {
        fun checkNecessaryData(): Boolean = url.isNotNullOrEmpty()
    }
}
