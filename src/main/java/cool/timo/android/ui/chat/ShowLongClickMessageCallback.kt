/*
 * Handles the result of a message action: on success the message is deleted locally before the
 * revoke message is sent, and on failure an error toast is shown.
 */
package cool.timo.android.ui.chat

import cool.timo.android.R
import cool.timo.android.inner.interfaces.ICallback
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.repository.db.ChatMessage

class ShowLongClickMessageCallback(
    private val activity: ChatActivity,
    private val message: ChatMessage
) : ICallback<Int> {
    override fun onResult(result: Int?) {
        activity.deleteChatMessage(message)
        activity.sendRevokeMessage()
    }

    override fun onError(code: Int, msg: String?) {
        // Code 20016 gets the fixed recall-time toast, while any other error shows the text passed
        // in.
        if (code == 20016) {
            showErrorToast(R.string.sent_2min_recall_toast)
        } else {
            showErrorToast(msg)
        }
    }
}
