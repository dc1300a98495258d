/*
 * Shows a bottom-sheet dialog where the user writes a reason and sends a request to join the
 * family held by the activity-scoped FamilyHomeViewModel. A text watcher keeps the confirm button
 * enabled only while the reason has non-blank text, and updates a length counter. Confirming
 * builds a two-entry request map and sends it through sendHttpRequestOnCallBack on the fragment's
 * lifecycleScope. On success it logs the application, updates the view model's join state, shows a
 * toast and closes the dialog.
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

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.R
import cool.timo.android.databinding.DialogApplyFamilyBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.ui.family.FamilyHomeViewModel

class ApplyFamilyDialog : BaseDialogFragment() {

    companion object {
        fun show(fm: FragmentManager) {
            ApplyFamilyDialog().tryShow(fm)
        }
    }

    private lateinit var binding: DialogApplyFamilyBinding
    /**
     * Scoped to the host activity, so familyId and familyHomeInfo come from the screen that opened
     * the dialog, and changeJoinFamilyState updates that same screen's model.
     */
    internal val viewModel by activityViewModels<FamilyHomeViewModel>()
    /**
     * binding is assigned here, so onViewCreated and getDefaultEditText must run after this
     * inflation or the lateinit access throws.
     */
    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?) =
        DialogApplyFamilyBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun getWindowAnimations() = R.style.DialogBottomInAnimation
    override fun getTheme() = R.style.TimoEditTextBottomSheetDialogTheme

    override fun getGravity() = Gravity.BOTTOM
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turning off horizontal scrolling with unlimited lines lets a long reason wrap and grow
        // downward instead of scrolling sideways.
        binding.introEt.apply {
            setHorizontallyScrolling(false)
            maxLines = Int.MAX_VALUE
        }
        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }
        binding.introEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The counter uses the raw length but the button checks the trimmed one: typing two
            // spaces shows "2/200" with confirm disabled.
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                binding.confirmTv.isEnabled = (s?.trim()?.length ?: 0) > 0
                binding.introLengthTv.text = "$length/200"
            }
        })

        binding.confirmTv.setOnClickListener {
            Tracker.onClick(it)
            val property = LinkedHashMap<String, String>()
            property["familyId"] = viewModel.familyId
            // The reason is read once so the logged text matches the text sent, even if the field
            // changes during the request.
            val text = binding.introEt.text?.toString() ?: ""
            property["reason"] = text
            sendHttpRequestOnCallBack(
                lifecycleScope,
                {
                    applyFamily(property)
                },
                true,
                binding.confirmTv
            ) {
                setOnSucceed {
                    LoggerUtils.joinFamilyApply(
                        viewModel.familyId,
                        viewModel.familyHomeInfo.value?.family?.userId?.toString(),
                        text
                    )
                    viewModel.changeJoinFamilyState()
                    showSuccessToast(R.string.family_apply_submit_tost)
                    tryHide()
                }
            }
        }
    }

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isTransparentNavigationBar() = false
    override fun isCanceledOnTouchOutside() = true

    override fun getDefaultEditText(): EditText = binding.introEt
}
