/*
 * Handles a successful game id send by logging the click and posting a channel message that
 * carries the echoed account id.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.message.MessageHelper
import cool.timo.android.repository.model.RoomMessage
import cool.timo.android.repository.model.VoiceRoomMessage
import cool.timo.android.ui.chat.bean.ChannelMessage

internal class SendGameIdOnSucceed(
    private val viewModel: VoiceRoomViewModel
) : (VoiceRoomMessage<RoomMessage<String>>?) -> Unit {

    override fun invoke(message: VoiceRoomMessage<RoomMessage<String>>?) {
        // Logged first, so it fires even when the message is null.
        LoggerUtils.roomSendMlbbIdClick(viewModel.roomData)
        message?.also {
            MessageHelper.generateChannelMessage<ChannelMessage>(
                2,
                it.message
            )?.run {
                // gameId comes from the echoed message's accountId.
                gameId = message.message.accountId
                viewModel.onReceiveChatChannelMessage(this)
            }
        }
    }

}
