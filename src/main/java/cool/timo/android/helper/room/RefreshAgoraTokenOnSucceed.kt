/*
 * Returns a success handler that renews the Agora token with the response's voice token.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.VoiceRoomNewToken

fun refreshAgoraTokenOnSucceed(publisher: Boolean): (VoiceRoomNewToken?) -> Unit = {
    val token = it?.voiceToken
    if (!token.isNullOrEmpty()) {
        // 1 = broadcaster role, 2 = audience role
        val role = if (publisher) {
            1
        } else {
            2
        }
        AgoraHelper.getInstance().renewToken(token, role)
    }
}
