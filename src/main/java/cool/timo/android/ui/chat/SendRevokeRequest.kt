/*
 * Sends a revoke through the receiver ApiService: it picks the group or private message endpoint
 * by isGroup and awaits the reply. Exceptions from the call or the await are not caught here, so
 * they reach the caller.
 */
package cool.timo.android.ui.chat

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.SendPrivateMsgResponse
import cool.timo.android.repository.model.TencentMessage
import cool.timo.android.repository.model.VoiceRoomMessage

internal class SendRevokeRequest(
    private val isGroup: Boolean,
    private val message: VoiceRoomMessage<TencentMessage>
) {
    suspend operator fun ApiService.invoke(): ApiResponse<SendPrivateMsgResponse> {
        return if (isGroup) {
            sendGroupMsg(message).await()
        } else {
            sendPrivateMsg(message).await()
        }
    }
}
