/*
 * Lets the user rename the family held in the activity-scoped EditFamilyViewModel, shown as a
 * bottom sheet. After the view is created, the field is filled with the current name and the
 * server is asked whether a rename is allowed. The reply lands in canUpdate, whose observer
 * unlocks or locks the field and confirm button and swaps the tip text. Confirm posts the new
 * name, and on success writes it into the shared view model and closes the dialog.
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
import cool.timo.android.R
import cool.timo.android.databinding.DialogEditFamilyNameBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.ui.family.EditFamilyViewModel
import cool.timo.android.ui.family.UpdateFamilyInfo

class EditFamilyNameDialog : BaseDialogFragment() {

    companion object {
        fun show(fm: FragmentManager) {
            EditFamilyNameDialog().tryShow(fm)
        }
    }

    private lateinit var binding: DialogEditFamilyNameBinding

    private val viewModel: EditFamilyViewModel by activityViewModels()

    /**
     * Starts false, so confirm stays disabled until the server reply arrives; the text watcher and
     * getDefaultEditText both read it.
     */
    private val canUpdate = MutableLiveData(false)

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogEditFamilyNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imgClose.setOnClickListener { tryHide() }

        binding.nickNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The counter uses the untrimmed length, so "Tim" shows "3/20" and three spaces also
            // count as 3. Confirm needs both canUpdate true and a length above zero.
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                binding.nickNameLengthTv.text = "${length}/20"

                binding.confirmTv.isEnabled = (canUpdate.value == true)
                        && length > 0
            }

        })

        // Set after the watcher is attached, so afterTextChanged runs once and the counter matches
        // the current name. canUpdate is still false here, so confirm stays disabled.
        binding.nickNameEt.setText(viewModel.familyInfo.value?.familyName)

        binding.confirmTv.setOnClickListener {
            // The checks run in order. Text that is blank after trimming shows an error toast.
            // Text equal to the current name just closes, with no request. Anything else is posted
            // untrimmed, so " Tim " against "Tim" is sent with its spaces.
            val name = binding.nickNameEt.text?.trim()
            when {
                name.isNullOrEmpty() -> {
                    showErrorToast(R.string.enter_cannot_empty_toast)
                }
                binding.nickNameEt.text?.toString() == viewModel.familyInfo.value?.familyName -> {
                    tryHide()
                }
                binding.nickNameEt.text?.toString().isNotNullOrEmpty() -> {
                    postName(binding.nickNameEt.text.toString())
                }
            }
        }

        canUpdate.observe(this) {
            if (it == true) {
                binding.tvTips.setText(R.string.modify_once_week_desc)

                binding.confirmTv.isEnabled = binding.nickNameEt.text?.trim()?.isNotEmpty() == true

                binding.nickNameEt.isEnabled = true
                // After 150 ms, opens the soft keyboard and moves the cursor to the end. Any
                // exception there is printed and ignored.
                binding.nickNameEt.postDelayed({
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

    /**
     * Sends the family id, or an empty string when familyInfo is null. confirmTv is passed as the
     * loading listener. A null state sets canUpdate to false.
     */
    private fun getUpdateState() {
        sendHttpRequestOnCallBack(
            lifecycleScope,
            { getFamilyUpdateState(viewModel.familyInfo.value?.id ?: "") },
            isUnifiedManagement = true,
            loadingListener = binding.confirmTv
        ) {
            setOnSucceed { state ->
                canUpdate.value = state?.updateFamilyName ?: false
            }
        }
    }

    /**
     * The name is handed to viewModel.changeFamilyName before the dialog closes; only the success
     * case is handled here.
     */
    private fun postName(name: String) {
        sendHttpRequestOnCallBack(
            lifecycleScope,
            { updateFamilyName(UpdateFamilyInfo(viewModel.familyInfo.value?.id, name)) },
            isUnifiedManagement = true,
            loadingListener = binding.confirmTv
        ) {
            setOnSucceed {
                viewModel.changeFamilyName(name)
                tryHide()
            }
        }
    }

    /**
     * Gives the field only while renaming is allowed, and null otherwise.
     */
    override fun getDefaultEditText(): EditText? {
        return if (canUpdate.value == true) {
            binding.nickNameEt
        } else {
            null
        }
    }

    /**
     * Together with the overrides below, places the sheet at the bottom with wrap-content height,
     * and an outside tap closes it.
     */
    override fun getTheme(): Int = R.style.TimoEditTextBottomSheetDialogTheme

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun isTransparentNavigationBar(): Boolean = false

}
