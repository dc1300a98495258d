/*
 * Receives room events through AgoraICallback and hands most of them to the view model's runOnUI,
 * each wrapped in a small callback object that carries the view model and the event payload.
 * Sleep-state changes instead send an HTTP request in the view model's scope and report through
 * the supplied result callback. User-type changes patch the mic list in place, directly in the
 * calling method. Two handlers are also given this callback object itself.
 */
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

class RoomMinimizeViewModelAgoraCallback(val viewModel: RoomMinimizeViewModel) : AgoraICallback {
    /**
     * Forwarding methods like this one do no work themselves; the state changes happen inside the
     * wrapper when runOnUI runs it.
     */
    override fun onSwapMic(swapMicData: SwapMicData?) {
        viewModel.runOnUI(RoomSwapMicCallback(viewModel, swapMicData))
    }

    override fun onChangeRoomData(changeRoomData: ChangeRoomData?, functionType: String?) {
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnChangeRoomData1(viewModel, changeRoomData, functionType))
    }

    override fun onReceiveChatMessage(channelMessage: ChannelMessage?, checkMicIndex: Boolean) {
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnReceiveChatMessage1(viewModel, channelMessage, checkMicIndex))
    }

    override fun onOutRoom(outOrInRoomData: OutOrInRoomData?) {
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnOutRoom1(viewModel, outOrInRoomData))
    }

    override fun onInRoom(outOrInRoomData: OutOrInRoomData?) {
        // Unlike most forwarders, the in-room wrapper also receives this callback object.
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnInRoom1(viewModel, outOrInRoomData, this))
    }

    override fun onKickUser(kickUserData: KickUserData?) {
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnKickUser1(viewModel, kickUserData))
    }

    override fun onRoleChange(roleChangeMessage: RoleChangeMessage?) {
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnRoleChange1(viewModel, roleChangeMessage))
    }

    override fun onRoomClose(roomCloseMessage: RoomCloseMessage?) {
        viewModel.runOnUI(RoomCloseCallback(viewModel, roomCloseMessage))
    }

    override fun onRoomInfoChange(roomInfoChangeMessage: RoomInfoChangeMessage?) {
        viewModel.runOnUI(RoomInfoChangeCallback(viewModel, roomInfoChangeMessage))
    }

    override fun onPublishStateChange(state :RoomPublishState ,type:String){
        // The wrapper takes type before state, the reverse of this method's parameter order.
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnPublishStateChange1(viewModel, type,state))
    }

    /**
     * Does nothing when no room data is loaded, so callBack is then never invoked.
     */
    override fun onRoomSleepStateChanged(isSleep: Boolean, callBack: AgoraICallback.OnResultCallBack<Boolean>?) {
        viewModel.run {
            mRoomData?.let { it ->
                val requestBody = ChangeRoomSleepState(
                    it.roomId,
                    CurrentUserHelper.getCurrentUserId(),
                    if (isSleep) "sleep" else "active"
                )
                // The sleep flag is sent as the string sleep or active, and RoomSleepStateCallback
                // gets isSleep together with callBack to report the result.
                sendHttpRequestOnCallBack(
                    viewModelScope, { RoomSleepStateRequest(requestBody)(this) },
                    loadingListener = null,
                    httpResponseListener = RoomSleepStateCallback(callBack, isSleep)
                )
            }
        }
    }

    /**
     * Runs without runOnUI and changes only the cuteNew flag. Every mic entry whose userId matches
     * is updated, and nothing happens if the room data or its mic list is null.
     */
    override fun onUserTypeChanged(userId: Long, isCuteNew: Boolean) {
        viewModel.run {
            mRoomData?.let { mRoomData ->
                mRoomData.micInfos?.forEach { micInfo ->
                    if (userId == micInfo.userId) {
                        micInfo.cuteNew = isCuteNew
                    }
                }
            }
        }
    }

    /**
     * roomId is not passed on; the wrapper receives only the new lock state.
     */
    override fun onLockStateChanged(roomId: Long, state: Int) {
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnLockStateChanged1(viewModel,state))
    }

    override fun onRoomBackgroundChanged(updateRoomBackground: UpdateRoomBackground) {
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnRoomBackgroundChanged1(viewModel,updateRoomBackground))
    }

    override fun onRoomPermissionChanged(updateRoomPermission: UpdateRoomPermission) {
        viewModel.runOnUI(RoomPermissionChangedCallback(viewModel, updateRoomPermission))
    }

    override fun onRoomNoticeChanged(updateRoomConfig: UpdateRoomConfig) {
        viewModel.runOnUI(RoomNoticeChangedCallback(viewModel, updateRoomConfig, this))
    }

    override fun onClearRoomMessage(message: RoomUserMessageData) {
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnClearRoomMessage1(viewModel, message))
    }

    /**
     * Token expiry carries no payload, so the wrapper receives only the view model.
     */
    override fun onRTCTokenExpire() {
        viewModel.runOnUI(RoomMinimizeViewModelAgoraCallback1OnRTCTokenExpire1(viewModel))
    }
}
