/*
 * Collects a room password in a bottom dialog and hands it to a callback supplied by the caller.
 * start builds the dialog, stores the callback and shows it. The confirm button is enabled only
 * once the code input reports completion, and tapping it passes the code and the dialog itself to
 * the callback. When onPasswordError is called, it clears the input and starts a lockout window
 * that the next confirm checks. showLoading and hideLoading drive the confirm button's loading
 * state through LoadingListener.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogLockRoomBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.interfaces.LoadingListener
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.showErrorToast

class LockRoomDialog : BaseDialogFragment(), LoadingListener {
    private lateinit var binding: DialogLockRoomBinding
    /**
     * Time in milliseconds of the last onPasswordError call; 0 means none has happened, so the
     * lockout check lets the first attempt through.
     */
    private var errorTime: Long = 0
    /**
     * Receives the entered code and this dialog, so the callback can report errors, toggle loading
     * or hide the dialog.
     */
    private var onConfirmListener: ((String, LockRoomDialog) -> Unit)? = null

    override fun getRootView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = DialogLockRoomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }
        binding.passwordInput.setInputCodeChangedListener { _, isCompleted ->
            binding.btnConfirm.isEnabled = isCompleted
        }
        binding.btnConfirm.setOnClickListener {
            Tracker.onClick(it)
            val password = binding.passwordInput.verificationCode
            val confirmListener = onConfirmListener
            // Does nothing if no callback is set or the entered code is null or empty.
            if (confirmListener == null || !password.isNotNullOrEmpty()) return@setOnClickListener
            // After a wrong password, further attempts are blocked for 5 seconds
            if (errorTime <= 0 || System.currentTimeMillis() - errorTime > 5000) {
                // Example: an error at 10 000 ms and a tap at 14 000 ms gives 4 000, which is not
                // over 5 000, so the toast shows; a tap at 15 001 ms reaches the callback.
                confirmListener.invoke(password, this)
            } else {
                showErrorToast(R.string.entered_wrong_password_toast)
            }
        }
    }

    fun onPasswordError() {
        binding.passwordInput.clearEditText()
        errorTime = System.currentTimeMillis()
    }

    /**
     * Touches the button only while mIsAdded is true, so a call after the dialog is gone does
     * nothing.
     */
    override fun showLoading() {
        if (mIsAdded) {
            binding.btnConfirm.showLoading()
        }
    }

    override fun hideLoading() {
        if (mIsAdded) {
            binding.btnConfirm.hideLoading()
        }
    }

    override fun getDefaultEditText(): EditText {
        return binding.passwordInput.inputCaptchaEt
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getTheme(): Int {
        return R.style.TimoEditTextBottomSheetDialogTheme
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun isTransparentNavigationBar(): Boolean {
        return false
    }

    companion object {
        fun start(
            fm: FragmentManager,
            confirmListener: (String, LockRoomDialog) -> Unit
        ): LockRoomDialog {
            return LockRoomDialog().apply {
                onConfirmListener = confirmListener
            }.also {
                it.tryShow(fm)
            }
        }
    }
}
