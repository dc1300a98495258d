package cool.timo.android.helper.room

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.repository.model.MicInfos
import cool.timo.android.ui.room.RoomMusicHelper

/**
 * Applies the in-room response to mRoomData before passing it to AgoraHelper and
 * loginRoomCallback, so those see the updated fields.
 */
private class InRoomCallbackMicInfos(val viewModel: RoomMinimizeViewModel) : (MicInfos?) -> Unit {
    override fun invoke(infos: MicInfos?) {
        val micInfos = infos?.micInfos
        AgoraHelper.getInstance().adjustMicListUserVolume(micInfos)
        micInfos?.let { itMicInfos ->
            if (itMicInfos.isNotEmpty()) {
                viewModel.mRoomData?.also {
                    it.micInfos = itMicInfos.toMutableList()
                    //保存用户身份到RoomData
                    it.roomRole = infos?.roomRole
                    // "owner" maps to 2; any other or null role maps to 1.
                    AgoraHelper.getInstance().setRoomRoleState(if ("owner" == infos?.roomRole) 2 else 1, viewModel.mRoomData?.roomId)
                    // familyRelatedRoom keeps its old value when absent. micSign, roomSign and
                    // color are overwritten even with null.
                    if (infos?.familyRelatedRoom != null) {
                        it.familyRelatedRoom = infos.familyRelatedRoom
                    }
                    it.micSign = infos?.micSign
                    it.roomSign = infos?.roomSign
                    it.color = infos?.color
                }
            }
        }
        val micIndex = viewModel.getMyIndex()
        AgoraHelper.getInstance().setMyMicIndex(micIndex)
        if (micIndex < 0) {
            RoomMusicHelper.resetMusic()
        }

        viewModel.mRoomData?.also {
            it.audienceFlushTime = infos?.audienceFlushTime ?: 0
        }
        AgoraHelper.getInstance().setCuteNew(infos?.cuteNew ?: false)
        LoggerUtils.roomEnter(
            viewModel.mRoomData,
            false,
            viewModel.getMicUserCount(),
            viewModel.mRoomData?.roomInfo?.isLockedRoom() ?: false
        )
        AgoraHelper.getInstance().setRoomData(viewModel.mRoomData, false)
        LoginRoomHelper.startInviteMicDown(infos?.autoInviteUpMicSeconds ?: -1)
        viewModel.getLoginRoomCallback()?.invoke(viewModel.mRoomData!!)

        // The boost start time is kept only for an owner whose publishState is "start"; otherwise
        // it resets to 0.
        if (viewModel.isRoomOwner() && infos?.publishState == "start") {
            AgoraHelper.getInstance().setBoostRoomStartTime(infos.startPublishTime)
        } else {
            AgoraHelper.getInstance().setBoostRoomStartTime(0)
        }
    }
}
