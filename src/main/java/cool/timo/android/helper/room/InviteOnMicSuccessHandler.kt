/*
 * Handles a successful invite result: it shows the invited toast, then logs the invitation for the
 * target user, but only once the view model holds room info.
 */
package cool.timo.android.helper.room

import cool.timo.android.R
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.utils.showSuccessToast

internal class InviteOnMicSuccessHandler(
    private val viewModel: VoiceRoomViewModel,
    private val targetId: Long?
) : (EmptyData) -> Unit {
    override fun invoke(value: EmptyData) {
        showSuccessToast(R.string.invited_button)
        if (viewModel.mRoomData.value?.roomInfo != null) {
            val data = viewModel.roomData
            LoggerUtils.roomInviteAudiences(data, targetId!!)
        }
    }
}
