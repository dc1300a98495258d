/*
 * Shows a bottom dialog where the current user picks one skill level and any number of positions,
 * then submits them. On view creation it asks the view model for the editable skill data. On
 * success, setSkillInfo stores that object in viewModel.chooseSkillInfo, builds one tag view per
 * level and per position, and wires click listeners that write each entry's selectedForEdit flag
 * in place. updateNextEnabled reads that shared object back after every change, so confirm is
 * enabled only while at least one level and one position are flagged. Confirm calls
 * postEditRequiredSkill and hides the dialog on success.
 */
package cool.timo.android.ui.user

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.transition.TransitionManager

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.DialogEditSkillBinding
import cool.timo.android.databinding.ItemSkillLevelBinding
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.interfaces.LoadingListener
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.load
import cool.timo.android.repository.model.ChooseSkillInfo
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.SkillInfo
import cool.timo.android.ui.edit.viewmodel.EditSkillViewModel

import splitties.resources.color

class EditSkillDialog : BaseDialogFragment(), LoadingListener {

    /**
     * Assigned in getRootView; any access before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogEditSkillBinding

    /**
     * Stays null until onViewCreated loads it; createItemView reads it when position tags are
     * built.
     */
    private var mediumFont: Typeface? = null

    private val viewModel: EditSkillViewModel by viewModels()

    /**
     * Applied to both the left and right sides of each position tag; the vertical value goes to
     * top and bottom.
     */
    private val itemHorizontalPadding = dip(16)
    private val itemVerticalPadding = dip(10)

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        return DialogEditSkillBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded before the fetch is observed, so the tags that setSkillInfo builds later pick up
        // this font.
        mediumFont = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_medium)

        // handleLoading routes progress to showLoading/hideLoading through this LoadingListener. A
        // Success with null data is ignored, leaving the tag groups empty and the confirm button
        // unchanged.
        viewModel.fetchUserSKillForEdit().observe(this) { result ->
            handleLoading(result, this)
            if (result is ApiResult.Success) {
                result.data?.let(::setSkillInfo)
            }
        }

        binding.btnConfirm.setOnClickListener { clicked ->
            Tracker.onClick(clicked)
            // Each click observes a fresh request, and its loading state goes to the button rather
            // than the overlay.
            viewModel.postEditRequiredSkill().observe(this) {
                handleLoading(it, binding.btnConfirm)
                if (it is ApiResult.Success) {
                    tryHide()
                }
            }
        }

        // Null when there is no current user or no gender; null and every non-female value get the
        // male background.
        val isFemale = CurrentUserHelper.getCurrentUser()?.gender?.let { it == GenderType.FEMALE.i }
        if (isFemale == true) {
            binding.imgBackgorund.setImageResource(R.drawable.bg_user_detail_female)
        } else {
            binding.imgBackgorund.setImageResource(R.drawable.bg_user_detail_male)
        }

        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }
    }

    private fun setSkillInfo(chooseSkillInfo: ChooseSkillInfo) {
        // Stored first, because updateNextEnabled reads the view model's copy, not this parameter.
        viewModel.chooseSkillInfo = chooseSkillInfo
        val views = chooseSkillInfo.levels.map { level ->
            val itemBinding = createLevelItem()
            itemBinding.tvLevel.text = level.levelName
            // selectedForEdit is nullable; only an explicit true shows as selected.
            itemBinding.root.isSelected = level.selectedForEdit == true
            itemBinding.imgIcon.load(level.icon)
            itemBinding.root
        }

        binding.levelTagGroup.setTags(views)

        // Levels are single-choice: toggle the clicked one, clear the others
        binding.levelTagGroup.setOnTagItemClickListener { v, position ->
            chooseSkillInfo.levels.forEachIndexed { index, level ->
                if (index == position) {
                    // For example, clicking the already-selected level leaves no level selected
                    // and disables confirm. Clicking another level selects it and clears the
                    // previous one.
                    val isSelected = !v.isSelected
                    level.selectedForEdit = isSelected
                    // Relies on the tag group's children matching levels index for index.
                    binding.levelTagGroup.getChildAt(index).isSelected = isSelected
                } else {
                    level.selectedForEdit = false
                    binding.levelTagGroup.getChildAt(index).isSelected = false
                }
            }
            updateNextEnabled()
        }

        // Positions are multi-choice: a click flips only the clicked tag.
        val skillViews = chooseSkillInfo.positions.map {
            createItemView().apply {
                text = it.positionName
                isSelected = it.selectedForEdit == true
            }
        }

        binding.positionTagGroup.setTags(skillViews)
        binding.positionTagGroup.setOnTagItemClickListener { v, position ->
            val isSelected = !v.isSelected
            chooseSkillInfo.positions[position].selectedForEdit = isSelected
            v.isSelected = isSelected
            updateNextEnabled()
        }

        // Run once after building, so the selections that came with the data set the initial
        // button state.
        updateNextEnabled()
    }

    private fun updateNextEnabled() {
        val info = viewModel.chooseSkillInfo
        var enabled = false
        // With no data loaded yet, the button stays disabled.
        if (info != null) {
            val hasLevelSelect = info.levels.any {
                it.selectedForEdit == true
            }
            val hasPositionSelect = info.positions.any {
                it.selectedForEdit == true
            }
            // For example, one level selected with zero positions gives false.
            enabled = hasLevelSelect && hasPositionSelect
        }
        binding.btnConfirm.isEnabled = enabled
    }

    private fun createItemView(): TextView {
        // The caller sets isSelected; this only sets the shared look and padding.
        return TextView(context).apply {
            textSize = 14f
            typeface = mediumFont
            setTextColor(context.color(R.color.white))
            setPadding(
                itemHorizontalPadding,
                itemVerticalPadding,
                itemHorizontalPadding,
                itemVerticalPadding,
            )
            setBackgroundResource(R.drawable.selector_tag_item_light)
        }
    }

    private fun createLevelItem(): ItemSkillLevelBinding {
        // Inflated with no parent, so the tag group decides the root's layout params.
        return ItemSkillLevelBinding.inflate(layoutInflater).also {
            it.root.setBackgroundResource(R.drawable.selector_tag_item_light)
            it.tvLevel.setTextColor(it.tvLevel.context.color(R.color.white))
        }
    }

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun getWindowAnimations() = R.style.DialogBottomInAnimation

    override fun getGravity() = Gravity.BOTTOM

    override fun isCanceledOnTouchOutside() = true

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }

    /**
     * Animates the overlay's removal instead of hiding it abruptly.
     */
    override fun hideLoading() {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.loadingView.visibility = View.GONE
    }

    companion object {

        const val PARAM_SKILL_INFO = "param_skill_info"

        /**
         * Puts the SkillInfo into the arguments under PARAM_SKILL_INFO and shows the dialog
         * through tryShow.
         */
        fun start(fm: FragmentManager, skillInfo: SkillInfo) {
            EditSkillDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAM_SKILL_INFO, skillInfo)
                }
            }.tryShow(fm)
        }
    }
}
