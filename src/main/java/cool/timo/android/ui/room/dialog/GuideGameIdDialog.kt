/*
 * Centred dialog with a close button and a launch button, where the caller supplies the launch
 * action through show. show stores the callback on the new instance before showing it. The launch
 * button hides the dialog first and then invokes that callback. The close button only hides the
 * dialog.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import cool.timo.android.R
import cool.timo.android.databinding.DialogGuideGameIdBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.screenWidth

class GuideGameIdDialog : BaseDialogFragment() {

    companion object {
        fun show(fm: FragmentManager, listener: () -> Unit) {
            GuideGameIdDialog().apply {
                onLaunchGameListener = listener
            }.tryShow(fm)
        }
    }

    private lateinit var binding: DialogGuideGameIdBinding

    override fun getTheme(): Int = R.style.TimoBottomSheetDialogTheme

    /**
     * Narrower than GuideGameDialog by 50dp, and its height wraps the content.
     */
    override fun getDialogWidth(): Int = screenWidth() - dip(110)

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.CENTER

    override fun getWindowAnimations(): Int = R.style.DialogBottomInAnimation

    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun getRootView(inflater: LayoutInflater,  container: ViewGroup?): View {
        binding = DialogGuideGameIdBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * Held only in memory and set by show. When it is null, the launch button just closes the
     * dialog.
     */
    private var onLaunchGameListener: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imgClose.setOnClickListener {
            tryHide()
        }

        binding.btnLaunch.setOnClickListener {
            // Hides before invoking, so the caller's action runs after the dismissal has been
            // requested.
            tryHide()
            onLaunchGameListener?.invoke()
        }
    }

}
