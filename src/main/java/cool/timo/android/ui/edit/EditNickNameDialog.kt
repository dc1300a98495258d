/*
 * Runs a bottom-sheet dialog that edits the signed-in user's nickname. It fills the field from the
 * cached current user and keeps a length counter and the confirm button's state in sync through a
 * text watcher. On confirm, it sends the trimmed nickname through the activity-scoped
 * SettingsViewModel and observes the result for the lifetime of the view. The dialog closes only
 * after a success result, which also shows a toast and logs the edit.
 */
package cool.timo.android.ui.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import cool.timo.android.R
import cool.timo.android.databinding.DialogEditNickNameBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.ui.settings.SettingsViewModel

class EditNickNameDialog : BaseDialogFragment() {

    companion object {
        /**
         * Each call creates a fresh dialog and hands the showing to the base class's tryShow.
         */
        fun show(fm: FragmentManager) {
            val dialog = EditNickNameDialog()
            dialog.tryShow(fm)
        }
    }

    private lateinit var binding: DialogEditNickNameBinding
    private var userInfo: UserInfo? = null
    /**
     * Scoped to the host activity, so the dialog and that activity share one SettingsViewModel;
     * the first access needs the fragment to be attached.
     */
    private val viewModel by activityViewModels<SettingsViewModel>()

    override fun getTheme(): Int {
        return R.style.TimoEditTextBottomSheetDialogTheme
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogEditNickNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun isTransparentNavigationBar(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun getDefaultEditText(): EditText {
        return binding.nickNameEt
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgClose.setOnClickListener {
            tryHide()
        }
        // Snapshot of the current user's info; if it is null, setText below receives null and the
        // field starts empty.
        userInfo = CurrentUserHelper.getCurrentUser()?.userInfo
        binding.nickNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Uses the untrimmed length, so "  ab" counts as 4/15 and enables confirm.
                val length = s?.length ?: 0
                binding.nickNameLengthTv.text = "$length/15"
                binding.confirmTv.isEnabled = length > 0
            }

        })
        // Filled in after the watcher exists, so the counter and button reflect the prefilled
        // nickname immediately.
        binding.nickNameEt.setText(userInfo?.userProfile?.nick)
        binding.confirmTv.setOnClickListener {
            val nickName = getNickName()
            // The check runs on the trimmed text, so input made only of spaces takes the
            // error-toast branch; passing it also rules out null before the !!.
            if (nickName.isNotNullOrEmpty()) {
                viewModel.postUpdateNickName(nickName!!).observe(viewLifecycleOwner) { result ->
                    handleLoading(result, binding.confirmTv)
                    // Only a success result closes the dialog; other results are left to
                    // handleLoading and the dialog stays open.
                    if (result is ApiResult.Success) {
                        showSuccessToast(R.string.update_name_success)
                        LoggerUtils.profileEditFinish(false, nickName = nickName)
                        tryHide()
                    }
                }
            } else {
                showErrorToast(R.string.enter_cannot_empty_toast)
            }
        }
    }

    /**
     * Returns the trimmed text, or null if the field holds no text.
     */
    private fun getNickName(): String? {
        return binding.nickNameEt.text?.toString()?.trim()
    }
}
