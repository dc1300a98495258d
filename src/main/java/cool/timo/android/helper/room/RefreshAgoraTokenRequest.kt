/*
 * Returns getAgoraVoiceRoomToken's result for the room and publisher flag directly, without await.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiService

suspend fun ApiService.refreshAgoraTokenRequest(
    roomId: Long?,
    publisher: Boolean
) = getAgoraVoiceRoomToken(roomId, publisher)
