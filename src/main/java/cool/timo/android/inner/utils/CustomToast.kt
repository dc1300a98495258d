/*
 * Wraps one Toast created on the application context when the wrapper is constructed; callers set
 * the view, gravity and duration, then call show.
 */
package cool.timo.android.inner.utils

import android.view.View
import android.widget.Toast
import cool.timo.android.TimoApplication

/**
 * A toast on the application context showing a caller-supplied view.
 */
class CustomToast {

    private val toast = Toast(TimoApplication.context)

    fun setView(view: View) {
        // Toast.view is deprecated, and this suppression silences only that warning.
        @Suppress("DEPRECATION")
        toast.view = view
    }

    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        toast.setGravity(gravity, xOffset, yOffset)
    }

    fun setDuration(duration: Int) {
        toast.duration = duration
    }

    fun show() {
        toast.show()
    }
}
