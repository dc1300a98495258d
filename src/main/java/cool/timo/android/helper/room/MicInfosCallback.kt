/*
 * Merges a mic-info response into the view model's current room data, then syncs the audio helper,
 * starts the heartbeat and audience refresh, logs room entry and publishes the boost state. For a
 * room just created by its family owner, it also posts a family share request. It then clears
 * fromCreate so later responses skip the share.
 */
package cool.timo.android.helper.room

import androidx.lifecycle.viewModelScope
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.repository.model.MicInfos
import cool.timo.android.repository.model.RoomPublishState
import cool.timo.android.repository.model.body.ShareRoomBody

class MicInfosCallback(private val viewModel: VoiceRoomViewModel) : (MicInfos?) -> Unit {
    override fun invoke(data: MicInfos?) {
        val micInfos = data?.micInfos
        AgoraHelper.getInstance().adjustMicListUserVolume(micInfos)

        val originRoomData = viewModel._mRoomData.value
        // Nothing is merged if no room data is loaded yet; the steps after this block still run.
        originRoomData?.run {
            val roomRole = data?.roomRole
            // An empty or missing mic list keeps the previous seats instead of wiping them.
            if (!micInfos.isNullOrEmpty()) {
                this.micInfos = micInfos.toMutableList()
            }
            // Unlike the mic list, the role and password are overwritten even with null.
            this.roomRole = roomRole
            roomInfo.encryptionState = data?.roomInfo?.encryptionState ?: 0
            password = data?.password
            viewModel._mRoomData.value = this
            AgoraHelper.getInstance()
                .setRoomRoleState(
                    if ("owner" == roomRole) 2 else 1,
                    viewModel.mRoomData.value?.roomId
                )

            viewModel.mRoomData.value?.audienceFlushTime = data?.audienceFlushTime ?: 0
            if (data?.familyRelatedRoom != null) {
                familyRelatedRoom = data.familyRelatedRoom
            }
            micSign = data?.micSign
            roomSign = data?.roomSign
            color = data?.color
        }
        AgoraHelper.getInstance().setMyMicIndex(viewModel.myIndex)
        AgoraHelper.getInstance().cuteNew = data?.cuteNew ?: false

        viewModel.roomHeartbeat(0)
        viewModel.getFrontAudienceList(data?.audienceFlushTime ?: 0)
        LoggerUtils.roomEnter(
            viewModel.mRoomData.value,
            viewModel.firstEnterRoom,
            viewModel.micUserCount,
            viewModel.mRoomData.value?.roomInfo?.isLockedRoom() ?: false
        )

        AgoraHelper.getInstance().setRoomData(
            viewModel.mRoomData.value,
            viewModel.fromCreate.value ?: false
        )

        val currentUser = CurrentUserHelper.getCurrentUser()
        val family = currentUser?.userInfo?.family
        // Shares only for a just-created room whose creator's family userId equals the current
        // user id; a null family userId skips it.
        if (viewModel.fromCreate.value == true && family != null) {
            val familyUserId = family.userId
            val currentUserId = CurrentUserHelper.getCurrentUserId()
            if (familyUserId != null && familyUserId == currentUserId) {
                val body = ShareRoomBody(
                    viewModel.mRoomData.value?.roomId,
                    viewModel.mRoomData.value?.seq,
                    family.id,
                    "group_chat_share",
                    "family"
                )
                // The request runs in viewModelScope, so it is tied to the view model's lifetime;
                // its result goes to ShareRoomNoOpListener, which discards it.
                sendHttpRequestOnCallBack(
                    viewModel.viewModelScope,
                    {
                        this.postShareRoomAndAwait(body)
                    },
                    true,
                    null,
                    ShareRoomNoOpListener
                )
            }
        }
        // Cleared after the check above, so a later mic-info response for the same room does not
        // share again.
        viewModel.fromCreate.value = false
        LoginRoomHelper.startInviteMicDown(data?.autoInviteUpMicSeconds ?: -1)

        viewModel._roomPublishState.value = RoomPublishState(
            data?.publishState,
            data?.publishCountdown ?: 0,
            viewModel.mRoomData.value?.roomId ?: 0,
            null,
            data?.startPublishTime ?: 0,
            data?.endPublishTime ?: 0,
            data?.coolingTime ?: 0
        )
        // Boost start time is kept only for an owner while publishing is "start"; for example, a
        // non-owner seeing "start" gets 0.
        if (viewModel.isRoomOwner && data?.publishState == "start") {
            AgoraHelper.getInstance().boostRoomStartTime = data.startPublishTime
        } else {
            AgoraHelper.getInstance().boostRoomStartTime = 0
        }
    }
}
