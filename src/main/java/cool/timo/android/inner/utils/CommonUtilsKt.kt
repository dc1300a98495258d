/*
 * Top-level helpers for screen size, copying to the clipboard, dip conversion and a foreground
 * check. They read the application through TimoApplication, so they can only run after the
 * application has started.
 */
@file:JvmName("CommonUtilsKt")
package cool.timo.android.inner.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import cool.timo.android.R
import cool.timo.android.TimoApplication

fun screenWidth(): Int {
    return ScreenUtils.getScreenWidth()
}

fun screenHeight(): Int {
    return ScreenUtils.getScreenHeight()
}

fun setClipData(text: String?, toast: String) {
    try {
        // Null or empty text returns early, with no clipboard write and no toast.
        if (TextUtils.isEmpty(text)) {
            return
        }
        val cmb =
            TimoApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("lable", text))
        showSuccessToast(toast)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun setClipData(text: String?, toastResId: Int = R.string.copy_success_toast) {
    val tips = TimoApplication.getInstance().getString(toastResId)
    setClipData(text, tips)
}

fun dip(value: Int): Int {
    val scale = TimoApplication.context.resources.displayMetrics.density
    // The result is truncated. For example, 3 at density 2.75 gives 8.25, which becomes 8.
    return (value * scale).toInt()
}

fun dip(value: Float): Float {
    val scale = TimoApplication.context.resources.displayMetrics.density
    return value * scale
}

/**
 * 是否是前台
 */
fun isAppForeground(): Boolean {
    // The app counts as foreground only when there is also a top activity.
    return AppUtils.isAppForeground() && ActivityUtils.getTopActivity() != null
}
