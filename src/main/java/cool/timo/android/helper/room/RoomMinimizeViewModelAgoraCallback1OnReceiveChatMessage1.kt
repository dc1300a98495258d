/*
 * Adds an incoming chat message to the room's list. With checkMicIndex set, the message is kept
 * only if getMyIndex() returns 0 or more, so an index of -1 drops it.
 */
package cool.timo.android.helper.room

import cool.timo.android.ui.chat.bean.ChannelMessage

internal class RoomMinimizeViewModelAgoraCallback1OnReceiveChatMessage1(
    private val model: RoomMinimizeViewModel,
    private val channelMessage: ChannelMessage?,
    private val checkMicIndex: Boolean
) : Function0<Unit> {
    override fun invoke() {
        if (model.mRoomData == null) {
            return
        }

        if (channelMessage == null) {
            return
        }

        if (checkMicIndex) {
            if (model.getMyIndex() > -1) {
                model.addChannelMessage(channelMessage)
            }
        } else {
            model.addChannelMessage(channelMessage)
        }

    }

}
