/*
 * Shows a bottom-sheet dialog where the user picks who may enter the voice room and who may take
 * the mic, each as member or all, and saves the choice over HTTP. The room id and current
 * permissions come from the VoiceRoomViewModel shared with the host activity. The current
 * permissions pre-select the chips when the view is created. Each chip tap updates selection,
 * fonts and scroll, then re-checks whether Confirm is enabled. Choosing member entry forces member
 * mic and hides the all-mic chip.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.DialogRoomPermissionsBinding
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.UpdateRoomPermission

class RoomPermissionsDialog : BaseDialogFragment() {
    companion object {
        fun show(fm: FragmentManager) {
            RoomPermissionsDialog().tryShow(fm)
        }
    }

    override fun getGravity() = Gravity.BOTTOM
    override fun getTheme() = R.style.TimoBottomSheetDialogTheme
    override fun isCanceledOnTouchOutside() = true
    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }
    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    private lateinit var binding: DialogRoomPermissionsBinding
    /**
     * activityViewModels returns the activity's instance, so roomId and roomData match the room
     * screen that opened the dialog.
     */
    private val viewModel by activityViewModels<VoiceRoomViewModel>()
    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogRoomPermissionsBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Both fonts are loaded once per dialog instance; the selected chip gets bold and its partner
     * medium.
     */
    val boldFont = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_bold)
    val mediumFont = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_medium)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgClose.setOnClickListener { tryHide() }
        binding.tvEnterMember.setOnClickListener {
            updateSelectedEnter(true)
            updateConfirmEnable()
        }
        binding.tvEnterAll.setOnClickListener {
            updateSelectedEnter(false)
            updateConfirmEnable()
        }
        binding.tvMicMember.setOnClickListener {
            updateSelectedMic(true)
            updateConfirmEnable()
        }
        binding.tvMicAll.setOnClickListener {
            updateSelectedMic(false)
            updateConfirmEnable()
        }
        binding.btnConfirm.setOnClickListener {
            // Chip isSelected state is the only input to the request: member maps to 1, otherwise
            // 0. For example, all entry with member mic sends inRoomPerm=0, onMicPerm=1.
            val inRoomPerm = if (binding.tvEnterMember.isSelected) 1 else 0
            val onMicPerm = if (binding.tvMicMember.isSelected) 1 else 0
            // The success toast and closing the dialog happen only inside setOnSucceed.
            sendHttpRequestOnCallBack(
                scope = lifecycleScope,
                request = { updateRoomPermission(UpdateRoomPermission(viewModel.roomId, inRoomPerm, onMicPerm)) },
                isUnifiedManagement = true,
                loadingListener = binding.btnConfirm,
                httpResponseListener = {
                    setOnSucceed {
                        showSuccessToast(R.string.save_success_toast)
                        tryHide()
                    }
                },
            )
        }

        val roomData = viewModel.roomData
        // Posting delays the initial selection until after layout, since smoothScrollTo reads
        // tvEnterMember.left, which is 0 before layout.
        binding.root.post {
            // Mic is set before entry so that member entry can then override the mic to member. A
            // null roomData or roomInfo never equals 1, so both groups fall back to the all chips.
            val onMicPerm = roomData?.roomInfo?.onMicPerm == 1
            updateSelectedMic(onMicPerm)
            val inRoomPerm = roomData?.roomInfo?.inRoomPerm == 1
            updateSelectedEnter(inRoomPerm)
            updateConfirmEnable()
        }
    }

    private fun updateSelectedEnter(member: Boolean) {
        if (member) {
            binding.enterScroll.smoothScrollTo(binding.tvEnterMember.left, 0)
            binding.tvEnterMember.isSelected = true
            binding.tvEnterMember.typeface = boldFont
            binding.tvEnterAll.isSelected = false
            binding.tvEnterAll.typeface = mediumFont
            // Members-only entry also restricts the mic to members
            updateSelectedMic(true)
            // Hiding tvMicAll right after forcing member mic keeps the UI from offering all mic
            // together with member entry.
            binding.tvMicAll.isVisible = false
        } else {
            binding.enterScroll.smoothScrollTo(0, 0)
            binding.tvEnterMember.isSelected = false
            binding.tvEnterMember.typeface = mediumFont
            binding.tvEnterAll.isSelected = true
            binding.tvEnterAll.typeface = boldFont
            // Making tvMicAll visible again leaves the mic selection unchanged, so it stays member
            // until the user taps all.
            binding.tvMicAll.isVisible = true
        }
    }

    /**
     * Touches only the mic chips and never entry state or tvMicAll visibility, so it cannot break
     * the entry rule. Callers run updateConfirmEnable afterwards.
     */
    private fun updateSelectedMic(member: Boolean) {
        if (member) {
            binding.enterScroll.smoothScrollTo(binding.tvMicMember.left, 0)
            binding.tvMicMember.isSelected = true
            binding.tvMicMember.typeface = boldFont
            binding.tvMicAll.isSelected = false
            binding.tvMicAll.typeface = mediumFont
        } else {
            binding.enterScroll.smoothScrollTo(0, 0)
            binding.tvMicMember.isSelected = false
            binding.tvMicMember.typeface = mediumFont
            binding.tvMicAll.isSelected = true
            binding.tvMicAll.typeface = boldFont
        }
    }

    /**
     * Enabled only when each group has a selected chip and the pair is not member entry with all
     * mic. For example, member entry with all mic makes the third clause false, so Confirm is
     * disabled.
     */
    private fun updateConfirmEnable() {
        binding.btnConfirm.isEnabled = (binding.tvEnterMember.isSelected || binding.tvEnterAll.isSelected) &&
            (binding.tvMicMember.isSelected || binding.tvMicAll.isSelected) &&
            (binding.tvEnterAll.isSelected || (binding.tvEnterMember.isSelected && binding.tvMicMember.isSelected))
    }
}
