/*
 * Stores a changed notice on the held room when the room ids match. When the notice is not empty,
 * it also posts the notice into the chat as a type-16 channel message built from the announcement
 * string.
 */
package cool.timo.android.helper.room

import cool.timo.android.R
import cool.timo.android.inner.interfaces.AgoraICallback
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.UpdateRoomConfig
import cool.timo.android.ui.chat.bean.ChannelMessage

internal class RoomNoticeChangedCallback(
    private val viewModel: RoomMinimizeViewModel,
    private val updateRoomConfig: UpdateRoomConfig,
    private val agoraCallback: AgoraICallback
) : () -> Unit {
    override fun invoke() {
        viewModel.mRoomData?.let {
            if ((it.roomId == updateRoomConfig.roomId)) {
                // The notice is stored even when it is null or empty, which clears it without
                // posting a chat message.
                it.roomInfo.notice = updateRoomConfig.notice
                if (it.roomInfo.notice.isNotNullOrEmpty()) {
                    ChannelMessage().apply {
                        type = 16
                        content = getString(R.string.announcement_msg_desc, it.roomInfo.notice!!)
                    }.also { channelMessage ->
                        agoraCallback.onReceiveChatMessage(channelMessage, false)
                    }
                }
            }
        }
    }
}
