/*
 * Builds the local chat entry for a revoke by asking the activity to generate a message from the
 * fixed code 7 and the outgoing message.
 */
package cool.timo.android.ui.chat

import cool.timo.android.repository.db.ChatMessage
import cool.timo.android.repository.model.TencentMessage
import cool.timo.android.repository.model.VoiceRoomMessage

internal class SendRevokeChatFactory(
    private val activity: ChatActivity,
    private val message: VoiceRoomMessage<TencentMessage>
) : () -> ChatMessage {
    override fun invoke(): ChatMessage {
        return activity.generateChatMessage(7, message) as ChatMessage
    }
}
