/*
 * Handles a photo send reply: for a non-null response it logs the photo URL, tagged group_chat or
 * chat, then passes the response and message to the activity's checkLocalSendMessage with a
 * SendPhotoChatFactory to build the local entry. A null response is ignored.
 */
package cool.timo.android.ui.chat

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.SendPrivateMsgResponse
import cool.timo.android.repository.model.VoiceRoomMessage

internal class SendPhotoResponseHandler(
    private val image: PhotoImageMessage,
    private val isGroup: Boolean,
    private val activity: ChatActivity,
    private val message: VoiceRoomMessage<PhotoImageMessage>
) : (SendPrivateMsgResponse?) -> Unit {
    override fun invoke(response: SendPrivateMsgResponse?) {
        if (response != null) {
            LoggerUtils.sendPhoto(image.image?.url, if (isGroup) "group_chat" else "chat")
            activity.checkLocalSendMessage(response, message, getChatMessage = SendPhotoChatFactory(activity, message, image))
        }
    }
}
