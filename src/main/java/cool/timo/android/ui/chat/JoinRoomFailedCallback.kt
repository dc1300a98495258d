/*
 * Reacts to a failed API result for a room shared in chat. For one error code, it marks the shared
 * message closed, redraws its row and passes the IM message id to the activity's close-message
 * handling.
 */
package cool.timo.android.ui.chat

import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.db.ChatMessage
import cool.timo.android.repository.model.ShareChatRoomMessage

internal class JoinRoomFailedCallback(
    private val shareChatRoomMessage: ShareChatRoomMessage,
    private val activity: ChatActivity,
    private val position: Int,
    private val chatMessage: ChatMessage,
) : (ApiResult.Failed) -> Unit {
    override fun invoke(result: ApiResult.Failed) {
        // Only 400225 is handled; any other error code leaves the message unchanged.
        when (result.errorCode) {
            400225 -> {
                shareChatRoomMessage.roomState = "close"
                activity.mTextChatAdapter?.notifyItemChanged(position)
                // With no IM message id, only the local state and the adapter row are updated.
                if (chatMessage.imMsgId.isNotNullOrEmpty()) {
                    activity.changeCloseRoomMsg(mutableListOf(chatMessage.imMsgId))
                }
            }
        }
    }
}
