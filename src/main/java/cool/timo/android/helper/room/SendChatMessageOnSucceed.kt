/*
 * Turns the server's echo of a sent text message into a channel message, shows it through the view
 * model and logs it.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.message.MessageHelper
import cool.timo.android.repository.model.RoomMessage
import cool.timo.android.repository.model.VoiceRoomMessage
import cool.timo.android.ui.chat.bean.ChannelMessage

internal class SendChatMessageOnSucceed(
    private val viewModel: VoiceRoomViewModel
) : (VoiceRoomMessage<RoomMessage<String>>?) -> Unit {

    override fun invoke(message: VoiceRoomMessage<RoomMessage<String>>?) {
        message?.also {
            // A null message, or a null result from generateChannelMessage, skips both display and
            // logging. The shown content is taken from messageValue.
            MessageHelper.generateChannelMessage<ChannelMessage>(
                1,
                it.message
            )?.also { m ->
                m.content = it.messageValue
                viewModel.onReceiveChatChannelMessage(m)
                LoggerUtils.roomMsg(viewModel.roomData, m.content)
            }
        }
    }

}
