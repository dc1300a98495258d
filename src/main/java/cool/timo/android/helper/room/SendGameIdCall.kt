/*
 * Wraps sending a game account id to the room: the stored body goes unchanged to
 * ApiService.sendRoomAccountId, which returns the sent message with a String payload.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.RoomMessage
import cool.timo.android.repository.model.SendRoomMessageRequest
import cool.timo.android.repository.model.VoiceRoomMessage

internal class SendGameIdCall(
    private val body: SendRoomMessageRequest
) {

    suspend operator fun invoke(service: ApiService): ApiResponse<VoiceRoomMessage<RoomMessage<String>>> =
        service.sendRoomAccountId(body)

}
