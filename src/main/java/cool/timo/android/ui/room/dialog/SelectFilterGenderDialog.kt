/*
 * Shows a bottom sheet for choosing a gender filter: unlimited, male or female. show stores the
 * current choice as an integer under "data", where 1 marks male, 2 marks female and any other
 * value marks unlimited, and it also sets the result listener. onViewCreated applies that choice
 * to the views after layout and wires each option. A tap reports the new value only when it
 * differs from the highlighted one and always closes the sheet.
 */
package cool.timo.android.ui.room.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.DialogSelectFilterGenderBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.repository.model.GenderType

class SelectFilterGenderDialog : BaseDialogFragment() {
    companion object {
        fun show(fm: FragmentManager, selectGenderType: Int, listener: (GenderType?) -> Unit) {
            val dialog = SelectFilterGenderDialog()
            val bundle = Bundle()
            // The key "data" must match the one read in onViewCreated.
            bundle.putInt("data", selectGenderType)
            dialog.arguments = bundle
            dialog.onSelectorGenderListener = listener
            dialog.tryShow(fm)
        }
    }

    private lateinit var binding: DialogSelectFilterGenderBinding
    private var onSelectorGenderListener: ((GenderType?) -> Unit)? = null

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogSelectFilterGenderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt gives 0 when the key is absent, and a null arguments bundle also falls back to 0,
        // so both cases start on "unlimited".
        val selectGenderType: Int = arguments?.getInt("data") ?: 0
        // The change is posted so it runs after layout; before layout, layoutMale.left and
        // layoutFemale.left would still be 0 and the scroll would not move.
        binding.root.post {
            changeSelectGender(selectGenderType)
        }
        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }
        // The click handlers test the isSelected state set by changeSelectGender, so tapping the
        // option that is already highlighted just closes the sheet. A null result means no gender
        // filter.
        binding.tvUnlimited.setOnClickListener {
            Tracker.onClick(it)
            if (!binding.tvUnlimited.isSelected) {
                onSelectorGenderListener?.invoke(null)
            }
            tryHide()
        }
        binding.layoutMale.setOnClickListener {
            Tracker.onClick(it)
            if (!binding.layoutMale.isSelected) {
                onSelectorGenderListener?.invoke(GenderType.MALE)
            }
            tryHide()
        }
        binding.layoutFemale.setOnClickListener {
            Tracker.onClick(it)
            if (!binding.layoutFemale.isSelected) {
                onSelectorGenderListener?.invoke(GenderType.FEMALE)
            }
            tryHide()
        }
    }

    /**
     * Both fonts are loaded from the application context when the instance is created, not when
     * the view is created.
     */
    val boldFont: Typeface? = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_bold)
    val mediumFont: Typeface? = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_medium)
    /**
     * Each case sets the font of all three labels and the selected state of all three option
     * views, so one call fully replaces the previous highlight. For example, 2 makes the female
     * label bold and the other two medium.
     */
    private fun changeSelectGender(gender: Int) {
        when (gender) {
            1 -> {
                // The scroll moves to the option's left edge so the highlighted choice is brought
                // into view.
                binding.scrollGender.smoothScrollTo(binding.layoutMale.left, 0)
                binding.tvMale.isSelected = true
                binding.tvFemale.isSelected = false
                binding.tvMale.typeface = boldFont
                binding.tvFemale.typeface = mediumFont
                binding.tvUnlimited.typeface = mediumFont

                binding.layoutMale.isSelected = true
                binding.tvUnlimited.isSelected = false
                binding.layoutFemale.isSelected = false
            }
            2 -> {
                binding.scrollGender.smoothScrollTo(binding.layoutFemale.left, 0)
                binding.tvMale.isSelected = false
                binding.tvFemale.isSelected = false
                binding.tvMale.typeface = mediumFont
                binding.tvFemale.typeface = boldFont
                binding.tvUnlimited.typeface = mediumFont

                binding.layoutFemale.isSelected = true
                binding.tvUnlimited.isSelected = false
                binding.layoutMale.isSelected = false
            }
            else -> {
                binding.scrollGender.smoothScrollTo(0, 0)
                binding.tvMale.isSelected = false
                binding.tvFemale.isSelected = false
                binding.tvMale.typeface = mediumFont
                binding.tvFemale.typeface = mediumFont
                binding.tvUnlimited.typeface = boldFont

                binding.tvUnlimited.isSelected = true
                binding.layoutFemale.isSelected = false
                binding.layoutMale.isSelected = false
            }
        }
    }

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.BOTTOM
    override fun getTheme(): Int = R.style.TimoBottomSheetDialogTheme
    override fun getWindowAnimations(): Int = R.style.DialogBottomInAnimation
    override fun isCanceledOnTouchOutside(): Boolean = true
    /**
     * Beyond the shared bottom-sheet settings, this dialog also asks for a transparent navigation
     * bar.
     */
    override fun isTransparentNavigationBar(): Boolean = true
}
