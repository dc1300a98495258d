/*
 * Handles the server reply to a revoke send: a null reply is ignored, and otherwise ChatActivity
 * checks the reply against the local message before SendRevokeChatFactory runs for it.
 */
package cool.timo.android.ui.chat

import cool.timo.android.repository.model.SendPrivateMsgResponse
import cool.timo.android.repository.model.TencentMessage
import cool.timo.android.repository.model.VoiceRoomMessage

internal class SendRevokeMessageCallback(
    private val activity: ChatActivity,
    private val message: VoiceRoomMessage<TencentMessage>
) : (SendPrivateMsgResponse?) -> Unit {
    override fun invoke(it: SendPrivateMsgResponse?) {
        it?.let { response ->
            activity.checkLocalSendMessage(
                response,
                message
            ) {
                // This runs only when checkLocalSendMessage calls this block.
                SendRevokeChatFactory(activity, message)()
            }
        }
    }
}
