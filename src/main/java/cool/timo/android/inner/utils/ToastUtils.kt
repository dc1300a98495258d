/*
 * Shows short notices to the user in two ways: an icon toast built from a custom layout, and a
 * network-error banner added onto the visible activity's decor view and removed after a delay. The
 * error and success helpers differ only in their icon, and they resolve string resources through
 * the application context. The banner path is throttled through the module-level lastShowTime, and
 * showView pairs each add with a delayed hideView.
 */
package cool.timo.android.inner.utils

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes

import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.helper.event.ActivityLiveTracker

/**
 * Banner lifetime in milliseconds; the throttle window is this value plus 600 ms.
 */
const val DEFAULT_SHOW_TIME = 2000L

@Volatile
var lastShowTime = 0L

fun showErrorToast(@StringRes stringRes: Int) {
    showIconToast(TimoApplication.context.getString(stringRes), R.drawable.icon_toast_info)
}

fun showSuccessToast(@StringRes stringRes: Int) {
    showIconToast(TimoApplication.context.getString(stringRes), R.drawable.icon_toast_success)
}

fun showErrorToast(text: String?) {
    showIconToast(text, R.drawable.icon_toast_info)
}

fun showSuccessToast(text: String?) {
    showIconToast(text, R.drawable.icon_toast_success)
}

fun showIconToast(text: String?, iconRes: Int) {
    // Only text that passes isNotNullOrEmpty is shown; otherwise the call does nothing.
    if (text.isNotNullOrEmpty()) {
        val show: () -> Unit = {
            try {
                val toast = CustomToast()
                val view: View = View.inflate(TimoApplication.context, R.layout.layout_custom_toast, null)
                val tvContent: TextView = view.findViewById(R.id.tv_content)
                val imgIcon: ImageView = view.findViewById(R.id.img_icon)
                tvContent.text = text
                imgIcon.setImageResource(iconRes)
                toast.setView(view)
                toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0)
                toast.setDuration(Toast.LENGTH_LONG)
                toast.show()
            } catch (e: Exception) {
                // Exceptions from inflating or showing are printed and not rethrown to the caller.
                e.printStackTrace()
            }
        }
        // Comparing loopers tells whether this is the main thread. On the main thread the toast is
        // shown at once; otherwise the lambda is handed to ThreadExecutor.runOnUI.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            show.invoke()
        } else {
            ThreadExecutor.runOnUI { show.invoke() }
        }
    }
}

fun showNetworkErrorToast() {
    // Throttle: skip while a previous network error toast may still be visible
    if (System.currentTimeMillis() - lastShowTime <= DEFAULT_SHOW_TIME + 600) return
    // With lastShowTime at 10,000, a call at 12,600 is skipped and one at 12,601 passes. The stamp
    // is set before the activity check, so a call with no visible activity still starts a new
    // window.
    lastShowTime = System.currentTimeMillis()
    ActivityLiveTracker.getInstance().visibleActivity?.let { visibleActivity ->
        if (visibleActivity.isFinishing) return
        visibleActivity.runOnUiThread {
            val networkErrorView = View.inflate(TimoApplication.context, R.layout.layout_network_error_toast, null)
            val tvContent: TextView = networkErrorView.findViewById(R.id.tv_content)
            val imgIcon: ImageView = networkErrorView.findViewById(R.id.img_icon)
            val layoutToast: LinearLayout = networkErrorView.findViewById(R.id.layout_toast)
            tvContent.text = visibleActivity.getString(R.string.api_failed_message_no_internet_connection)
            imgIcon.setImageResource(R.drawable.icon_network_error_white)
            networkErrorView.showView(layoutToast, visibleActivity, DEFAULT_SHOW_TIME)
        }
    }

}

// Adds the view on top of the activity's decor view and removes it after the given time
private fun View.showView(toastView: View, activity: Activity, time: Long) {
    ((activity.window.decorView) as ViewGroup).addView(this)
    ThreadExecutor.runOnUIDelay({ hideView(activity) }, time)
}

private fun View.hideView(activity: Activity) {
    // A finishing activity is left alone, and the index check skips a view that is no longer
    // attached.
    if (activity.isFinishing) return
    val rootView = activity.window.decorView as ViewGroup
    val index = rootView.indexOfChild(this)
    if (index != -1) {
        rootView.removeView(this)
    }
}
