/*
 * Picks the group or private emoji endpoint by isGroup and returns that call's response unchanged.
 * The same message goes to either endpoint, and both return one response type, so callers need not
 * know which was used.
 */
package cool.timo.android.ui.chat

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.EmojiMessage
import cool.timo.android.repository.model.SendPrivateMsgResponse
import cool.timo.android.repository.model.VoiceRoomMessage

/**
 * Dispatches emoji send to group or private endpoint.
 */
suspend fun ApiService.sendEmojiRequest(
        isGroup: Boolean,
        message: VoiceRoomMessage<EmojiMessage>
): ApiResponse<SendPrivateMsgResponse> {
    return if (isGroup) {
        sendGroupEmoji(message)
    } else {
        sendPrivateEmoji(message)
    }
}
