/*
 * Handles a successful token response by passing the new voice token to AgoraHelper's renewToken.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.VoiceRoomNewToken

internal class RenewAgoraTokenOnSucceed(
    private val isPublisher: Boolean
) : (VoiceRoomNewToken?) -> Unit {

    override fun invoke(token: VoiceRoomNewToken?) {
        val value = token?.voiceToken
        // A null or empty token is dropped, so no renewal happens.
        if (value.isNullOrEmpty().not()) {
            AgoraHelper.getInstance().renewToken(value, if (isPublisher) 1 else 2)
        }
    }

}
