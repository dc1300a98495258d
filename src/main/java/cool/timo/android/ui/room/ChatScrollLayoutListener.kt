/*
 * After the next layout pass, scrolls the chat list down past the audience area, then stops
 * listening.
 */
package cool.timo.android.ui.room

import android.view.ViewGroup
import android.view.ViewTreeObserver

class ChatScrollLayoutListener(private val activity: VoiceRoomActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        try {
            with(activity.mBinding) {
                // Removing itself first means the scroll runs only once for each registration.
                chatMessageListView.viewTreeObserver.removeOnGlobalLayoutListener(this@ChatScrollLayoutListener)
                // The offset is the audience height plus the list's top margin, or plus 0 when its
                // params carry no margins. For example, 300 px plus a 20 px margin scrolls 320 px.
                chatMessageListView.scrollBy(
                    0,
                    layoutAudience.height + ((chatMessageListView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                        ?: 0)
                )
            }
        } catch (ex: Exception) {
            // A failure is only logged, and the list is left where it was.
            ex.printStackTrace()
        }
    }
}
