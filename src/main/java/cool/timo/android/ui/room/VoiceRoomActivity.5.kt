package cool.timo.android.ui.room

import androidx.core.view.isGone
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.model.MicInfo
import cool.timo.android.repository.model.SimpleUser

class VoiceRoomActivity : BaseActivity() {

    private lateinit var mBinding: ActivityVoiceRoomBinding
    private lateinit var viewModel: VoiceRoomViewModel

    /**
     * The default is read on each call, and missing room data counts as not a game room. Game
     * rooms get 16; otherwise 12 only when the mode, boost and music rows are all hidden, else 0.
     */
    private fun checkBarrierMargin(isGameType: Boolean = viewModel.roomData?.roomInfo?.isGameType ?: false) {
        mBinding.micTopBarrier.setDpMargin(
                if (isGameType) 16 else if (mBinding.layoutMode.isGone &&
                        mBinding.boostRoom.isGone
                        && mBinding.layoutMusic.isGone)
                    12
                else 0
        )
    }

    private fun showUserDetail(micInfo: MicInfo) {
        // Seats with no user id open no dialog.
        val userId = micInfo.userId ?: return
        val nick = micInfo.nick
        val avatar = micInfo.avatar
        val gender = micInfo.gender
        val user = SimpleUser(userId = userId, nick = nick, avatar = avatar, gender = gender)
        showUserDetailDialog(user)
    }

    private fun showOrderCloseMicDialog(isSeatLocked: Boolean, currentMicIndex: Int) {
        val items = ArrayList<OptionItem>()
        val isFamilyAdmin = viewModel.isFamilyRoomAdmin
        if (isFamilyAdmin) items.add(OptionItem(getString(R.string.take_seat_button)))
        items.add(OptionItem(getString(R.string.invite_user_to_seat_desc)))
        // Item order must match the index mapping in the click handler below.
        items.add(OptionItem(getString(if (isSeatLocked) R.string.unlock_seat_desc else R.string.lock_seat_desc)))

        OptionsDialog.show(supportFragmentManager, null, items, null,
                { position: Int, _: OptionItem ->
                    // Without the admin-only first option the remaining options shift up by one
                    when (if (isFamilyAdmin) position else position + 1) {
                        0 -> viewModel.takeSeat(currentMicIndex)
                        1 -> viewModel.inviteUserToSeat(currentMicIndex)
                        2 -> viewModel.lockSeat(currentMicIndex, !isSeatLocked)
                    }
                })
    }

    fun getMyMicInfo(micInfoList: List<MicInfo?>): MicInfo? {
        if (micInfoList.isEmpty()) return null
        // Returns the first matching seat, or null when none matches.
        return micInfoList.find { it?.userId == CurrentUserHelper.getCurrentUserId() }
    }

    // A seat counts as empty when it is unoccupied and not locked
    fun hasEmptyMic(micInfoList: List<MicInfo>): Boolean {
        // An occupy value of null does not count as unoccupied, so such seats are never reported
        // as empty.
        return micInfoList.firstOrNull { it.occupy == false && "lock" != it.micState } != null
    }
}
