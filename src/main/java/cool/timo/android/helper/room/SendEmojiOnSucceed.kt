/*
 * Handles a successful emoji send by logging the sticker event and adding the echoed emoji to the
 * room chat through the view model.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.message.MessageHelper
import cool.timo.android.repository.model.EmojiMessage
import cool.timo.android.repository.model.RoomMessage
import cool.timo.android.repository.model.VoiceRoomMessage
import cool.timo.android.ui.chat.bean.ChannelMessage
import cool.timo.android.ui.chat.bean.EmojiChannelMessage

internal class SendEmojiOnSucceed(
    private val viewModel: VoiceRoomViewModel
) : (VoiceRoomMessage<RoomMessage<EmojiMessage>>?) -> Unit {

    override fun invoke(message: VoiceRoomMessage<RoomMessage<EmojiMessage>>?) {
        message?.also {
            // Logged before the image check, with a flag for whether the user currently has mic
            // info.
            LoggerUtils.sendSticker(viewModel.myMicInfo != null)
            // If the echoed message has no image, nothing is shown.
            it.message.data?.image?.also { img ->
                MessageHelper.generateChannelMessage<ChannelMessage>(
                    15,
                    it.message
                )?.run {
                    // The result for type 15 is cast to EmojiChannelMessage without a check, so
                    // that the image can be set as its emoji.
                    this as EmojiChannelMessage
                    emoji = img
                    viewModel.onReceiveChatChannelMessage(this)
                }
            }
        }
    }

}
