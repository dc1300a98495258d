/*
 * Handles the reply after a room photo is sent. It logs the image URL, then, when the reply and
 * its photo payload are both present, builds a photo channel message from the room message and
 * hands it to the view model.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.message.MessageHelper
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.RoomMessage
import cool.timo.android.repository.model.VoiceRoomMessage
import cool.timo.android.ui.chat.bean.PhotoChannelMessage

/**
 * 发送照片成功后的回调
 */
internal class SendPhotoResultHandler(private val viewModel: VoiceRoomViewModel) :
    Function1<VoiceRoomMessage<RoomMessage<PhotoImageMessage>>?, Unit> {
    override fun invoke(msg: VoiceRoomMessage<RoomMessage<PhotoImageMessage>>?) {
        // This log runs even when msg is null, in which case the URL passed is null.
        LoggerUtils.sendPhoto(msg?.message?.data?.image?.url, "room")
        msg?.let { voiceRoomMessage ->
            voiceRoomMessage.message.data?.let {
                // 12：照片类型的频道消息
                val message =
                    MessageHelper.generateChannelMessage(12, voiceRoomMessage.message) as PhotoChannelMessage?
                message?.let { channelMessage ->
                    channelMessage.photoImage = it
                    viewModel.onReceiveChatChannelMessage(channelMessage)
                }
            }
        }
    }
}
