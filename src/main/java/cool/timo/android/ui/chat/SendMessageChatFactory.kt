/*
 * Builds the local chat entry for a sent text: it asks the activity for a message from the fixed
 * code 1 and the outgoing message, then overwrites its content with the typed string.
 */
package cool.timo.android.ui.chat

import cool.timo.android.repository.db.ChatMessage
import cool.timo.android.repository.model.TencentMessage
import cool.timo.android.repository.model.VoiceRoomMessage

internal class SendMessageChatFactory(
    private val activity: ChatActivity,
    private val voiceRoomMessage: VoiceRoomMessage<TencentMessage>,
    private val messageString: String
) : () -> ChatMessage {
    override fun invoke(): ChatMessage {
        return (activity.generateChatMessage(1, voiceRoomMessage) as ChatMessage).apply {
            content = messageString
        }
    }
}
