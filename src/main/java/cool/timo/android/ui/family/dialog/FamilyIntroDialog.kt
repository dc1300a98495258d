/*
 * Bottom-sheet dialog that shows the current family's name and introduction. Both texts are read
 * from the FamilyHomeViewModel shared with the host activity, so that activity must already hold
 * the family data when the dialog opens. The close icon hides the dialog.
 */
package cool.timo.android.ui.family.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.DialogFamilyIntroBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.ui.family.FamilyHomeViewModel

class FamilyIntroDialog : BaseDialogFragment() {

    companion object {

        fun show(fm: FragmentManager) {
            val dialog = FamilyIntroDialog()
            dialog.tryShow(fm)
        }
    }

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isCanceledOnTouchOutside() = true

    override fun getGravity() = Gravity.BOTTOM

    override fun getWindowAnimations() = R.style.DialogBottomInAnimation

    private lateinit var binding: DialogFamilyIntroBinding

    /**
     * Scoped to the activity, so the dialog sees the same instance and data as the family home
     * screen instead of creating an empty one.
     */
    private val viewModel: FamilyHomeViewModel by activityViewModels()

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogFamilyIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            imgClose.setOnClickListener {
                Tracker.onClick(it)
                tryHide()
            }
            // Read once when the view is created and not observed. If the info or family is still
            // null, the title and intro are given null text and stay blank.
            tvTitle.text = viewModel.familyHomeInfo.value?.family?.familyName
            tvIntro.text = viewModel.familyHomeInfo.value?.family?.intro
        }
    }
}
