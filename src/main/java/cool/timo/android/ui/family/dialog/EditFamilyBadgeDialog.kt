/*
 * Shows a bottom-sheet dialog for editing the family badge text, previewing it live and saving it
 * through the server. When the view is created, the field is filled from the activity-scoped view
 * model, and the server is asked whether the badge may be changed. The answer goes into canUpdate,
 * whose observer either unlocks or locks the field and the confirm button. On confirm, unchanged
 * text closes the dialog, blank text shows a toast, and any other text is sent as an update. On
 * success, the new badge is written back into the view model and the dialog hides.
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
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogEditFamilyBadgeBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.ui.family.EditFamilyViewModel
import cool.timo.android.ui.family.UpdateFamilyInfo

class EditFamilyBadgeDialog : BaseDialogFragment() {
    companion object {
        fun show(fm: FragmentManager) {
            EditFamilyBadgeDialog().tryShow(fm)
        }
    }

    private lateinit var binding: DialogEditFamilyBadgeBinding
    /**
     * Scoped to the activity, so the badge written by changeFamilyBadge is seen by anything else
     * sharing this view model.
     */
    private val viewModel by activityViewModels<EditFamilyViewModel>()
    /**
     * Starts false, so the field stays editable and the button stays locked by nothing until
     * getUpdateState answers; only that request sets it.
     */
    internal val canUpdate = MutableLiveData(false)

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        return DialogEditFamilyBadgeBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }
        binding.nickNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // An empty field previews three spaces rather than nothing. The button check uses the
            // raw length, so "  " enables it; the click handler then rejects that text with the
            // empty toast.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                val length = text?.length ?: 0
                val info = viewModel.familyInfo.value
                binding.familyBadge.setBadgeName(
                    if (text.isNullOrEmpty()) "   " else text,
                    badgeBackground = info?.badgeBackground,
                    familyIconId = info?.bgId,
                )
                binding.confirmTv.isEnabled = canUpdate.value == true && length > 0
            }
        })
        // Set after the watcher is attached, so the preview and the button state are computed for
        // the current badge.
        binding.nickNameEt.setText(viewModel.familyInfo.value?.badge)
        binding.confirmTv.setOnClickListener {
            Tracker.onClick(it)
            val text = binding.nickNameEt.text?.toString()
            // The unchanged check runs first, so keeping the old badge closes the dialog without
            // any request.
            if (text == viewModel.familyInfo.value?.badge) {
                tryHide()
            } else if (text.isNullOrEmpty() || text.trim().isEmpty()) {
                showErrorToast(R.string.enter_cannot_empty_toast)
            } else {
                changeBadge(text)
            }
        }
        canUpdate.observe(this) {
            if (it == true) {
                binding.tvTips.setText(R.string.modify_once_week_desc)
                // Unlike the watcher, this check trims, so whitespace-only text leaves the button
                // disabled when the state arrives.
                binding.confirmTv.isEnabled = binding.nickNameEt.text?.trim()?.isNotEmpty() == true
                binding.nickNameEt.isEnabled = true
                // Show the keyboard and move the cursor to the end after a short delay
                binding.nickNameEt.postDelayed({
                    // Any exception from showing the keyboard or moving the cursor is only
                    // printed, and the dialog stays open.
                    try {
                        KeyboardUtils.showSoftInput(binding.nickNameEt)
                        binding.nickNameEt.setSelection(binding.nickNameEt.length())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 150)
            } else {
                binding.tvTips.setText(R.string.week_has_modify_desc)
                binding.confirmTv.isEnabled = false
                binding.nickNameEt.isEnabled = false
            }
        }
        getUpdateState()
    }

    private fun getUpdateState() {
        // A missing family id is sent as an empty string. A null result or a null updateBadge
        // counts as not allowed, which locks the field.
        sendHttpRequestOnCallBack(lifecycleScope,
            request = { getFamilyUpdateState(viewModel.familyInfo.value?.id ?: "") },
            isUnifiedManagement = true,
            loadingListener = binding.confirmTv
        ) {
            setOnSucceed {
                canUpdate.value = it?.updateBadge ?: false
            }
        }
    }

    private fun changeBadge(text: String) {
        // The view model is updated only inside setOnSucceed, so a failed request leaves the old
        // badge shown elsewhere and keeps the dialog open.
        sendHttpRequestOnCallBack(lifecycleScope,
            request = {
                updateFamilyBadge(
                    UpdateFamilyInfo(
                        familyId = viewModel.familyInfo.value?.id,
                        badge = text,
                    )
                )
            },
            isUnifiedManagement = true,
            loadingListener = binding.confirmTv
        ) {
            setOnSucceed {
                viewModel.changeFamilyBadge(text)
                tryHide()
            }
        }
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun getTheme(): Int {
        return R.style.TimoEditTextBottomSheetDialogTheme
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDefaultEditText(): EditText? {
        // The base class gets a field to focus only when editing is allowed; before the state
        // request succeeds this returns null.
        return if (canUpdate.value == true) binding.nickNameEt else null
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun isTransparentNavigationBar(): Boolean {
        return false
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
