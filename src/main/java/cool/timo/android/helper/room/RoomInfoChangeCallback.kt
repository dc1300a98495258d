/*
 * Applies a room-info push to the held room when the room ids match. It copies the room info and,
 * when mic seats arrive, replaces them and resyncs audio muting and the mic index with the user's
 * own seat. Finally it republishes the room data.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.RoomInfoChangeMessage
import cool.timo.android.ui.room.RoomMusicHelper

internal class RoomInfoChangeCallback(private val viewModel: RoomMinimizeViewModel, private val roomInfoChangeMessage: RoomInfoChangeMessage?) : () -> Unit {
    override fun invoke() {
        if (viewModel.mRoomData != null && null != roomInfoChangeMessage && viewModel.mRoomData?.roomId == roomInfoChangeMessage.roomId) {
            viewModel.mRoomData?.run { roomInfo = roomInfoChangeMessage.roomInfo }
            // A null or empty mic list keeps the old seats and skips the audio resync.
            if (!roomInfoChangeMessage.micInfos.isNullOrEmpty()) {
                viewModel.mRoomData?.run { micInfos = roomInfoChangeMessage.micInfos!!.toMutableList() }
                val myMicInfo = viewModel.getMyMicInfo()
                if (null == myMicInfo) {
                    // Not on a mic: mute and stop any playing music
                    AgoraHelper.getInstance().muteAudio(true)
                    RoomMusicHelper.resetMusic()
                } else {
                    // Any state other than "open" mutes, so an unknown state counts as closed.
                    AgoraHelper.getInstance().muteAudio(myMicInfo.micState != "open")
                }
                AgoraHelper.getInstance().setMyMicIndex(viewModel.getMyIndex())
            }
            viewModel.getRoomData().value = viewModel.mRoomData!!
        }
    }
}
