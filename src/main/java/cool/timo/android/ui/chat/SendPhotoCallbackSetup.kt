/*
 * Sets up a photo send's listener: when invoked with an HttpResponseListener, it registers a
 * SendPhotoResponseHandler as the success callback, built from the same image, group flag,
 * activity and message; it sets nothing else on the listener.
 */
package cool.timo.android.ui.chat

import cool.timo.android.inner.network.HttpResponseListener
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.SendPrivateMsgResponse
import cool.timo.android.repository.model.VoiceRoomMessage

internal class SendPhotoCallbackSetup(
    private val image: PhotoImageMessage,
    private val isGroup: Boolean,
    private val activity: ChatActivity,
    private val message: VoiceRoomMessage<PhotoImageMessage>
) : (HttpResponseListener<SendPrivateMsgResponse>) -> Unit {
    override fun invoke(type: HttpResponseListener<SendPrivateMsgResponse>) {
        type.setOnSucceed(
            SendPhotoResponseHandler(
                image = image,
                isGroup = isGroup,
                activity = activity,
                message = message
            )
        )
    }
}
