/*
 * On token expiry, refreshes the audio token, passing true only while the current user holds a mic
 * slot.
 */
package cool.timo.android.helper.room

internal class RoomMinimizeViewModelAgoraCallback1OnRTCTokenExpire1(
    private val model: RoomMinimizeViewModel
) : Function0<Unit> {
    override fun invoke() {
        if (model.mRoomData == null) {
            return
        }

        model.refreshAgoraToken(model.getMyMicInfo() != null)
    }

}
