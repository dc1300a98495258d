/*
 * Sets up a response listener for the token request by registering a RenewAgoraTokenOnSucceed,
 * built with the same publisher flag, as its success handler.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.HttpResponseListener
import cool.timo.android.repository.model.VoiceRoomNewToken

internal class RefreshAgoraTokenOnResponse(
    private val isPublisher: Boolean
) : (HttpResponseListener<VoiceRoomNewToken>) -> Unit {

    override fun invoke(listener: HttpResponseListener<VoiceRoomNewToken>) {
        listener.setOnSucceed(RenewAgoraTokenOnSucceed(isPublisher))
    }

}
