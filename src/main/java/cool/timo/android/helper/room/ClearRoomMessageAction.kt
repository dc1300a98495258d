/*
 * Resets the chat list when a clear-message event targets the room the view model currently holds.
 * It seeds the list with one message built from the event's user, if there is one, and then
 * notifies observers.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.RoomUserMessageData
import cool.timo.android.ui.chat.bean.ChannelMessage
import kotlinx.coroutines.CoroutineScope

class ClearRoomMessageAction(
    private val message: RoomUserMessageData,
    private val viewModel: VoiceRoomViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dataRoomId = message.roomId
        val roomId = viewModel._mRoomData.value?.roomId
        // Only acts when the event's room id equals the current one; two null ids also count as
        // equal.
        if (dataRoomId == roomId) {
            viewModel.mChatMessageList.clear()
            message.user?.let { user ->
                viewModel.mChatMessageList.add(
                    ChannelMessage().apply {
                        type = 17
                        senderUserName = user.nick
                        senderUserAvatar = user.avatar
                        senderId = user.userId
                        senderUserGender = user.gender ?: 1
                    }
                )
            }
            viewModel.notifyChatMessage()
        }
    }
}
