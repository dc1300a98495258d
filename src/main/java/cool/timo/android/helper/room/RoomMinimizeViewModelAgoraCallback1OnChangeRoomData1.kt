/*
 * Applies a pushed room-data change: the model takes it first, the users it names see its toast, a
 * mic up or down by the current user refreshes the audio token, and local audio mute is then set
 * from the current user's mic slot.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.repository.model.ChangeRoomData
import cool.timo.android.ui.room.RoomMusicHelper

internal class RoomMinimizeViewModelAgoraCallback1OnChangeRoomData1(
    private val model: RoomMinimizeViewModel,
    private val changeRoomData: ChangeRoomData?,
    private val functionType: String?
) : Function0<Unit> {
    override fun invoke() {
        if (model.mRoomData == null) {
            return
        }

        changeRoomData ?: return
        model.onChangeRoomDataResult(changeRoomData)

        val currentUserId = CurrentUserHelper.getCurrentUserId()
        val isMe = changeRoomData.userId == currentUserId

        val mic = changeRoomData.micInfo
        val byMe = mic != null && mic.userId != null && mic.userId == currentUserId

        if (isMe) {
            showErrorToast(changeRoomData.toast)
        } else if (byMe || changeRoomData.targetId == currentUserId) {
            showErrorToast(changeRoomData.toast)
        }

        if (isMe) {
            if (functionType == "UP_MIC") {
                model.refreshAgoraToken(true)
            } else if (functionType == "DOWN_MIC") {
                model.refreshAgoraToken(false)
            }
        }

        // Mute follows the current user's mic slot: with no slot audio is muted, and a slot whose
        // micState is anything other than "open" is also muted.
        val myMicInfo = model.getMyMicInfo()
        if (myMicInfo == null) {
            //下麦了
            AgoraHelper.instance.muteAudio(true)
            // 把房间音乐重置了
            RoomMusicHelper.resetMusic()
        } else {
            //上麦了
            AgoraHelper.instance.muteAudio(myMicInfo.micState != "open")
        }
    }

}
