/*
 * Handles a clear-chat event for the current room: it empties the shared channel message list and,
 * when the event names a user, adds one type-17 message built from that user's profile.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.RoomUserMessageData
import cool.timo.android.ui.chat.bean.ChannelMessage

internal class RoomMinimizeViewModelAgoraCallback1OnClearRoomMessage1(
    private val model: RoomMinimizeViewModel,
    private val userMessage: RoomUserMessageData
) : Function0<Unit> {
    override fun invoke() {
        val mRoomData = model.mRoomData ?: return
        if (userMessage.roomId == null || userMessage.roomId != mRoomData.roomId) {
            return
        }

        // The list is cleared even when no user is attached, so in that case it simply stays
        // empty.
        AgoraHelper.instance.channelMessage?.clear()

        // 某个用户清空了聊天，添加提示
        val user = userMessage.user
        if (user != null) {
            val message = ChannelMessage().apply {
                type = 17
                senderUserName = user.nick
                senderUserAvatar = user.avatar
                senderId = user.userId
                senderUserGender = user.gender ?: 1
            }
            model.addChannelMessage(message)
        }

    }

}
