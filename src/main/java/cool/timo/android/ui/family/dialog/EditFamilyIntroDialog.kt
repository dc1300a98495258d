/*
 * Bottom-sheet dialog for editing a family's intro text, shared through an activity-scoped view
 * model with the screen that opened it. The text field is filled from the current family info, and
 * a watcher keeps a character counter and the confirm button's enabled state in step with it.
 * Confirming either closes the dialog, shows an error toast, or sends an update request. The view
 * model is changed and the dialog hidden only after that request succeeds.
 */
package cool.timo.android.ui.family.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import cool.timo.android.R
import cool.timo.android.databinding.DialogEditFamilyIntroBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.ui.family.EditFamilyViewModel
import cool.timo.android.ui.family.UpdateFamilyInfo

class EditFamilyIntroDialog : BaseDialogFragment() {

    private lateinit var binding: DialogEditFamilyIntroBinding

    /**
     * Scoped to the activity, so the intro change made on success is visible to the host screen.
     */
    private val viewModel: EditFamilyViewModel by activityViewModels()

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogEditFamilyIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgClose.setOnClickListener { tryHide() }
        binding.introEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Typing 12 characters shows "12/700"; an empty field disables confirm.
            override fun afterTextChanged(text: Editable?) {
                val length = text?.length ?: 0
                binding.introLengthTv.text = "$length/700"
                binding.confirmTv.isEnabled = length > 0
            }
        })
        // Runs after the watcher is attached, so the counter and button state already match the
        // preloaded intro.
        binding.introEt.setText(viewModel.familyInfo.value?.intro)
        binding.confirmTv.setOnClickListener {
            val intro = binding.introEt.text?.toString()
            // An unchanged intro closes the dialog without a request; whitespace-only text is
            // rejected with a toast instead.
            if (intro == viewModel.familyInfo.value?.intro) {
                tryHide()
            } else if (intro.isNullOrEmpty() || intro.trim().isEmpty()) {
                showErrorToast(R.string.enter_cannot_empty_toast)
            } else {
                updateFamilyIntro(intro)
            }
        }
    }

    private fun updateFamilyIntro(intro: String) {
        // The family id passed along is null if family info has not loaded yet.
        sendHttpRequestOnCallBack(
            lifecycleScope,
            { updateFamilyIntro(UpdateFamilyInfo(familyId = viewModel.familyInfo.value?.id, intro = intro)) },
            true, binding.confirmTv
        ) {
            // A failed request leaves the view model and the open dialog untouched.
            setOnSucceed {
                viewModel.changeFamilyIntro(intro)
                tryHide()
            }
        }
    }

    override fun getDefaultEditText(): EditText {
        return binding.introEt
    }

    override fun getGravity() = Gravity.BOTTOM

    override fun isCanceledOnTouchOutside() = true

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isTransparentNavigationBar() = false

    override fun getWindowAnimations() = R.style.DialogBottomInAnimation

    override fun getTheme() = R.style.TimoEditTextBottomSheetDialogTheme

    companion object {
        fun show(fm: FragmentManager) {
            EditFamilyIntroDialog().tryShow(fm)
        }
    }
}
