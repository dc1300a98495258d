/*
 * Runs a bottom-sheet dialog that edits the signed-in user's bio. It fills the text field from the
 * cached current user and uses a text watcher to keep a character counter and the confirm button's
 * enabled state up to date. On confirm, it sends the trimmed text through SettingsViewModel and
 * observes the result for the lifetime of the view. Only a success result shows a toast, logs the
 * edit and closes the dialog. The base-class overrides set the theme, bottom gravity, wrap-content
 * height, slide-in animation and closing on an outside touch.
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
import androidx.lifecycle.ViewModelLazy
import cool.timo.android.R
import cool.timo.android.databinding.DialogEditIntroBinding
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

class EditIntroDialog : BaseDialogFragment() {

    companion object {
        /**
         * Each call builds a new dialog and leaves the actual showing to the base class's tryShow.
         */
        fun show(fm: FragmentManager) {
            val dialog = EditIntroDialog()
            dialog.tryShow(fm)
        }
    }

    private lateinit var binding: DialogEditIntroBinding
    /**
     * Snapshot of the signed-in user's info, taken in onViewCreated; if no user is cached it stays
     * null and the field starts empty.
     */
    private var userInfo: UserInfo? = null

    // Shares the activity's store when attached, otherwise falls back to the fragment's own store
    private val viewModel by ViewModelLazy(
        SettingsViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        { defaultViewModelProviderFactory }
    )

    override fun getTheme(): Int {
        return R.style.TimoEditTextBottomSheetDialogTheme
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogEditIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun isTransparentNavigationBar(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun getDefaultEditText(): EditText {
        return binding.introEt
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
        userInfo = CurrentUserHelper.getCurrentUser()?.userInfo
        // With horizontal scrolling off and no line cap, a long bio wraps onto as many lines as it
        // needs instead of scrolling sideways.
        binding.introEt.setHorizontallyScrolling(false)
        binding.introEt.maxLines = Integer.MAX_VALUE
        binding.introEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Counts raw characters, spaces included, so "  hi " shows 5/200 and enables
                // confirm even though the trimmed text is "hi".
                val length = s?.length ?: 0
                binding.introLengthTv.text = "$length/200"
                binding.confirmTv.isEnabled = length > 0
            }

        })
        // The text is set after the watcher is attached, so the counter and button state already
        // match the prefilled bio when the dialog opens.
        binding.introEt.setText(userInfo?.userProfile?.intro)
        binding.confirmTv.setOnClickListener {
            val intro = getIntro()
            // Text made only of spaces trims to empty and ends up here, even though the watcher
            // had enabled the button.
            if (intro.isNullOrEmpty()) {
                showErrorToast(R.string.enter_cannot_empty_toast)
            } else {
                // Each click starts a new request and a new observation tied to the view
                // lifecycle; any result other than success leaves the dialog open.
                viewModel.postUpdateIntro(intro).observe(viewLifecycleOwner) { result ->
                    handleLoading(result, binding.confirmTv)
                    if (result is ApiResult.Success) {
                        showSuccessToast(R.string.update_bio_success)
                        LoggerUtils.profileEditFinish(false, bio = intro)
                        tryHide()
                    }
                }
            }
        }
    }

    /**
     * Returns the field's text with both ends trimmed, or null when the field has no text.
     */
    private fun getIntro(): String? {
        return binding.introEt.text?.toString()?.trim()
    }

    private fun updateConfirmEnabled() {
        val text = getIntro()
        binding.confirmTv.isEnabled = text.isNotNullOrEmpty()
    }
}
