/*
 * Centred guide dialog that shows five numbered step labels and a close button. It has no inputs
 * and no callback. Its size comes from the screen: the width is the screen width minus 60dp, and
 * the height is 70 percent of the screen height.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import cool.timo.android.R
import cool.timo.android.databinding.DialogGuideGameBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.screenHeight
import cool.timo.android.inner.utils.screenWidth

class GuideGameDialog : BaseDialogFragment() {

    companion object {
        fun show(fm: FragmentManager) {
            GuideGameDialog().tryShow(fm)
        }
    }

    private lateinit var binding: DialogGuideGameBinding

    override fun getTheme(): Int = R.style.TimoBottomSheetDialogTheme

    override fun getDialogWidth(): Int = screenWidth() - dip(60)

    /**
     * On a 2340px-tall screen this gives 2340 × 0.7 = 1638px. The fractional part is dropped by
     * toInt.
     */
    override fun getDialogHeight(): Int = (screenHeight() * 0.7f).toInt()

    override fun getGravity(): Int = Gravity.CENTER

    override fun getWindowAnimations(): Int = R.style.DialogBottomInAnimation

    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun getRootView(inflater: LayoutInflater,  container: ViewGroup?): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter. Both
        // produce the same binding for this layout.
        binding = DialogGuideGameBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imgClose.setOnClickListener {
            tryHide()
        }

        // Each label fills the step_label format with the step number passed as a string, "1"
        // through "5".
        binding.tvStep1.text = getString(R.string.step_label, "1")
        binding.tvStep2.text = getString(R.string.step_label, "2")
        binding.tvStep3.text = getString(R.string.step_label, "3")
        binding.tvStep4.text = getString(R.string.step_label, "4")
        binding.tvStep5.text = getString(R.string.step_label, "5")
    }

}
