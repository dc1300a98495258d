/*
 * Builds a listener configuration that installs the token-renewal success handler, with the role
 * chosen from the publisher flag.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.HttpResponseListener
import cool.timo.android.repository.model.VoiceRoomNewToken

fun refreshAgoraTokenListener(publisher: Boolean): (HttpResponseListener<VoiceRoomNewToken>) -> Unit =
    {
        val callback = refreshAgoraTokenOnSucceed(publisher)
        it.setOnSucceed(callback)
    }
