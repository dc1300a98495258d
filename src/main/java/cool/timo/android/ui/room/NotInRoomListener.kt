/*
 * Leaves the room when the failure's error code is 400225 and ignores every other failure.
 */
package cool.timo.android.ui.room

import cool.timo.android.inner.network.ApiResult

class NotInRoomListener(private val activity: VoiceRoomActivity) : (ApiResult.Failed) -> Unit {
    override fun invoke(failed: ApiResult.Failed) {
        val apiErrorCode = failed.errorCode
        if (apiErrorCode == 400225) {
            activity.leaveRoom()
        }
    }

}
