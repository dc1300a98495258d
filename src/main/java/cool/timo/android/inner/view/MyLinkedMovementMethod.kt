package cool.timo.android.inner.view

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

/**
 * A single instance is shared by every TextView using it.
 */
object MyLinkedMovementMethod : LinkMovementMethod() {
    // A tap that hits no link is passed on as a click on the parent
    override fun onTouchEvent(widget: TextView, buffer: Spannable?, event: MotionEvent): Boolean {
        val result = super.onTouchEvent(widget, buffer, event)
        // Only ACTION_UP triggers it, so one tap gives one click. A parent that is not a ViewGroup
        // gets nothing.
        if (!result && event.action == MotionEvent.ACTION_UP) {
            val textView = widget.parent as? ViewGroup
            textView?.performClick()
        }
        return result
    }
}
