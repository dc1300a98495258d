package cool.timo.android.helper.room

import androidx.lifecycle.viewModelScope

import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.interfaces.AgoraICallback
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.repository.model.ChangeRoomData
import cool.timo.android.repository.model.ChangeRoomSleepState
import cool.timo.android.repository.model.KickUserData
import cool.timo.android.repository.model.OutOrInRoomData
import cool.timo.android.repository.model.RoleChangeMessage
import cool.timo.android.repository.model.RoomCloseMessage
import cool.timo.android.repository.model.RoomInfoChangeMessage
import cool.timo.android.repository.model.RoomPublishState
import cool.timo.android.repository.model.RoomUserMessageData
import cool.timo.android.repository.model.SwapMicData
import cool.timo.android.repository.model.UpdateRoomBackground
import cool.timo.android.repository.model.UpdateRoomConfig
import cool.timo.android.repository.model.UpdateRoomPermission
import cool.timo.android.ui.chat.bean.ChannelMessage

/**
 * Forwards each callback as an action run through viewModel.runOnUI. The sleep-state and user-type
 * handlers below act directly on the calling thread instead.
 */
class RoomMinimizeViewModelAgoraCallback(val viewModel: RoomMinimizeViewModel) : AgoraICallback {
    override fun onSwapMic(swapMicData: SwapMicData?) {
        viewModel.runOnUI(SwapMicAction(viewModel, swapMicData))
    }

    override fun onChangeRoomData(changeRoomData: ChangeRoomData?, functionType: String?) {
        viewModel.runOnUI(ChangeRoomDataAction(viewModel, changeRoomData, functionType))
    }

    override fun onReceiveChatMessage(channelMessage: ChannelMessage?, checkMicIndex: Boolean) {
        viewModel.runOnUI(ReceiveChatMessageAction(viewModel, channelMessage, checkMicIndex))
    }

    override fun onOutRoom(outOrInRoomData: OutOrInRoomData?) {
        viewModel.runOnUI(OutRoomAction(viewModel, outOrInRoomData))
    }

    override fun onInRoom(outOrInRoomData: OutOrInRoomData?) {
        // The action also receives this callback instance, not just the view model.
        viewModel.runOnUI(InRoomAction(viewModel, outOrInRoomData, this))
    }

    override fun onKickUser(kickUserData: KickUserData?) {
        viewModel.runOnUI(KickUserAction(viewModel, kickUserData))
    }

    override fun onRoleChange(roleChangeMessage: RoleChangeMessage?) {
        viewModel.runOnUI(RoleChangeAction(viewModel, roleChangeMessage))
    }

    override fun onRoomClose(roomCloseMessage: RoomCloseMessage?) {
        viewModel.runOnUI(RoomCloseAction(viewModel, roomCloseMessage))
    }

    override fun onRoomInfoChange(roomInfoChangeMessage: RoomInfoChangeMessage?) {
        viewModel.runOnUI(RoomInfoChangeAction(viewModel, roomInfoChangeMessage))
    }

    override fun onPublishStateChange(state :RoomPublishState ,type:String){
        // The action takes type before state, the reverse of this callback's parameter order.
        viewModel.runOnUI(PublishStateChangeAction(viewModel, type,state))
    }

    override fun onRoomSleepStateChanged(isSleep: Boolean, callBack: AgoraICallback.OnResultCallBack<Boolean>?) {
        viewModel.run {
            // If mRoomData is null, no request is sent and callBack is never invoked. isSleep true
            // is sent as "sleep" and false as "active".
            mRoomData?.let { it ->
                val requestBody = ChangeRoomSleepState(
                    it.roomId,
                    CurrentUserHelper.getCurrentUserId(),
                    if (isSleep) "sleep" else "active"
                )
                // No dialog is shown. SleepStateCallback receives the requested isSleep value
                // along with callBack.
                viewModelScope.sendHttpRequestOnCallBack(
                    SleepStateRequest(requestBody),
                    showDialog = false,
                    callback = SleepStateCallback(callBack, isSleep)
                )
            }
        }
    }

    override fun onUserTypeChanged(userId: Long, isCuteNew: Boolean) {
        viewModel.run {
            // Every mic slot held by userId is updated in place. Nothing happens when the room
            // data or its mic list is null.
            mRoomData?.let { mRoomData ->
                mRoomData.micInfos?.forEach { micInfo ->
                    if (userId == micInfo.userId) {
                        micInfo.isCuteNew = isCuteNew
                    }
                }
            }
        }
    }

    override fun onLockStateChanged(roomId: Long, state: Int) {
        // Only state reaches the action; roomId is not passed on.
        viewModel.runOnUI(LockStateChangeAction(viewModel,state))
    }

    override fun onRoomBackgroundChanged(updateRoomBackground: UpdateRoomBackground) {
        viewModel.runOnUI(RoomBackgroundAction(viewModel,updateRoomBackground))
    }

    override fun onRoomPermissionChanged(updateRoomPermission: UpdateRoomPermission) {
        viewModel.runOnUI(RoomPermissionAction(viewModel, updateRoomPermission))
    }

    override fun onRoomNoticeChanged(updateRoomConfig: UpdateRoomConfig) {
        viewModel.runOnUI(RoomNoticeAction(viewModel, updateRoomConfig, this))
    }

    override fun onClearRoomMessage(message: RoomUserMessageData) {
        viewModel.runOnUI(ClearRoomMessageAction(viewModel, message))
    }

    override fun onRTCTokenExpire() {
        viewModel.runOnUI(RtcTokenExpireAction(viewModel))
    }
}
