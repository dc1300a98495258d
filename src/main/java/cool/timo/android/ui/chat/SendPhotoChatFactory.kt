/*
 * Builds the local chat entry for a sent photo: the activity generates a message from the fixed
 * code 6, which is cast to ChatPhotoMessage and given the image.
 */
package cool.timo.android.ui.chat

import cool.timo.android.repository.db.ChatMessage
import cool.timo.android.repository.db.ChatPhotoMessage
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.VoiceRoomMessage

internal class SendPhotoChatFactory(
    private val activity: ChatActivity,
    private val message: VoiceRoomMessage<PhotoImageMessage>,
    private val image: PhotoImageMessage
) : () -> ChatMessage {
    override fun invoke(): ChatMessage {
        return (activity.generateChatMessage(6, message) as ChatPhotoMessage).apply {
            setPhotoImage(image)
        }
    }
}
