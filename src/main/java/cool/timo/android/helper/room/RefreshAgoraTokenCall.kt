/*
 * Wraps the room token request: it holds a room id and a publisher flag, and invoking it with an
 * ApiService forwards both to getAgoraVoiceRoomToken.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.VoiceRoomNewToken

internal class RefreshAgoraTokenCall(
    private val roomId: Long,
    private val isPublisher: Boolean,
) {

    suspend operator fun invoke(service: ApiService): ApiResponse<VoiceRoomNewToken> =
        service.getAgoraVoiceRoomToken(roomId, isPublisher)

}
