/*
 * Bottom-sheet notice dialog whose only control is a close icon. It inflates its layout at content
 * height, slides in from the bottom, and dismisses either on the close icon or on a tap outside.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogDontFilterRoomBinding
import cool.timo.android.inner.base.BaseDialogFragment

class DontFilterRoomDialog : BaseDialogFragment() {
    private lateinit var binding:DialogDontFilterRoomBinding

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun getRootView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        // The binding must be assigned here, before onViewCreated reads imgClose; otherwise the
        // lateinit access would throw.
        binding = DialogDontFilterRoomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click is reported to the analytics tracker before the dialog hides.
        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }
    }

    companion object {
        /**
         * A fresh instance is created per call and carries no arguments or state.
         */
        fun show(fm: FragmentManager) {
            DontFilterRoomDialog().tryShow(fm)
        }
    }
}
