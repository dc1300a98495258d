package cool.timo.android.ui.chat

import cool.timo.android.repository.db.ChatEmojiMessage
import cool.timo.android.repository.model.EmojiMessage
import cool.timo.android.repository.model.SendPrivateMsgResponse
import cool.timo.android.repository.model.VoiceRoomMessage

/**
 * Handles the response from emoji send request.
 * Builds the local ChatEmojiMessage when a response arrives.
 */
internal class EmojiSendResponseHandler(
        private val activity: ChatActivity,
        private val message: VoiceRoomMessage<EmojiMessage>,
        private val emojiMessage: EmojiMessage
) : Function1<SendPrivateMsgResponse?, Unit> {

    override fun invoke(response: SendPrivateMsgResponse?) {
        // A null response does nothing, and no local message is built.
        response?.let {
            // The message is built inside a lambda, so it exists only if checkLocalSendMessage
            // invokes it.
            activity.checkLocalSendMessage(it, message) {
                // 10 is the emoji chat message type
                (activity.generateChatMessage(10, message) as ChatEmojiMessage).apply {
                    this.emoji = emojiMessage
                }
            }
        }
    }
}
