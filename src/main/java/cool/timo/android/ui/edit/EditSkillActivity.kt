/*
 * Lets the user edit a skill profile by picking exactly one level (or none) and any number of
 * positions. On create it loads a ChooseSkillInfo from the view model, builds tag views for its
 * levels and positions, and stores that object in viewModel.chooseSkillInfo. Tap handlers change
 * the selectedForEdit flags on that same object and mirror them in each view's selected state.
 * updateNextEnabled reads those flags to enable the create button, whose click posts the edit
 * through the view model and closes the screen on success.
 */
package cool.timo.android.ui.edit

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.R
import cool.timo.android.databinding.ActivityEditSkillBinding
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.repository.model.ChooseSkillInfo
import cool.timo.android.repository.model.SkillInfo
import cool.timo.android.ui.edit.viewmodel.EditSkillViewModel

class EditSkillActivity : BaseActivity() {

    private lateinit var mBinding: ActivityEditSkillBinding
    /**
     * Loaded in onCreate before any data arrives, so every tag view built by createItemView gets
     * this font; null leaves the default typeface.
     */
    private var mediumFont: Typeface? = null

    private val viewModel by viewModels<EditSkillViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityEditSkillBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mediumFont = ResourcesCompat.getFont(this, R.font.gilroy_medium)

        mBinding.titleView.init(this, getString(R.string.edit_mlbb_profile))

        // Every emission goes to handleLoading; only a Success whose data is a ChooseSkillInfo
        // builds the tags, and any other payload is ignored.
        viewModel.fetchUserSKillForEdit().observe(this) {
            handleLoading(it, this)
            if (it is ApiResult.Success) {
                (it.data as? ChooseSkillInfo)?.apply {
                    setSkillInfo(this)
                }
            }
        }

        mBinding.createTv.setOnClickListener { view ->
            Tracker.onClick(view)
            // Each click starts a new request and observes its result; the screen finishes only on
            // Success.
            viewModel.postEditRequiredSkill().observe(this) {
                handleLoading(it, mBinding.createTv)
                if (it is ApiResult.Success) {
                    finish()
                }
            }
        }

        // Reads the live data value present at this moment; a null skill or skill name is inserted
        // as the text null by the string template.
        mBinding.titleView.setText("Edit ${viewModel.skillInfoLiveData.value?.skill?.skillName} Profile")
    }

    private fun setSkillInfo(chooseSkillInfo: ChooseSkillInfo) {
        // Stored first because updateNextEnabled reads the view model field, not this parameter.
        viewModel.chooseSkillInfo = chooseSkillInfo
        // set levels
        val levelViewList = chooseSkillInfo.levels.map {
            createItemView().apply {
                text = it.levelName
                isSelected = it.selectedForEdit == true
            }
        }
        mBinding.levelTagGroup.setTags(levelViewList)
        // Levels behave as single choice: with A selected, tapping C clears A and selects C, and
        // tapping C again leaves no level selected.
        mBinding.levelTagGroup.setOnTagItemClickListener { view, index ->
            val select = !view.isSelected
            chooseSkillInfo.levels.forEachIndexed { i, skillLevel ->
                if (i == index) {
                    skillLevel.selectedForEdit = select
                    mBinding.levelTagGroup.getChildAt(i).isSelected = select
                } else {
                    skillLevel.selectedForEdit = false
                    mBinding.levelTagGroup.getChildAt(i).isSelected = false
                }
            }
            updateNextEnabled()
        }

        // position
        val positionViewList = chooseSkillInfo.positions.map {
            createItemView().apply {
                text = it.positionName
                isSelected = it.selectedForEdit == true
            }
        }
        mBinding.positionTagGroup.setTags(positionViewList)
        // Positions toggle independently, so several can be selected at once.
        mBinding.positionTagGroup.setOnTagItemClickListener { view, index ->
            val select = !view.isSelected
            chooseSkillInfo.positions[index].selectedForEdit = select
            view.isSelected = select
            updateNextEnabled()
        }
        updateNextEnabled()
    }

    /**
     * Enabled only when at least one level and one position are selected; before data arrives the
     * field is null and the button stays disabled.
     */
    private fun updateNextEnabled() {
        val chooseSkillInfo = viewModel.chooseSkillInfo
        var isEnabled = false
        chooseSkillInfo?.apply {
            val isLevelSelected = levels.any { it.selectedForEdit == true }
            val isPositionSelected = positions.any { it.selectedForEdit == true }
            isEnabled = isLevelSelected && isPositionSelected
        }
        mBinding.createTv.isEnabled = isEnabled
    }

    private fun createItemView(): TextView = TextView(this).apply {
        textSize = 14f
        typeface = mediumFont
        setTextColor(ResourceUtil.getColorStateList(R.drawable.selector_tag_text))
        // Converts 16 dp horizontal and 9 dp vertical padding to pixels; at density 2.0 that is 32
        // and 18 px.
        setPadding(
            (context.resources.displayMetrics.density * 16).toInt(),
            (context.resources.displayMetrics.density * 9).toInt(),
            (16 * context.resources.displayMetrics.density).toInt(),
            (9 * context.resources.displayMetrics.density).toInt()
        )
        setBackgroundResource(R.drawable.selector_tag_item)
    }

    companion object {
        const val PARAM_SKILL_INFO = "param_skill_info"
        /**
         * Puts the SkillInfo into the intent under PARAM_SKILL_INFO and launches this screen from
         * the given context.
         */
        fun start(context: Context, skillInfo: SkillInfo) {
            val intent = Intent(context, EditSkillActivity::class.java)
            intent.putExtra(PARAM_SKILL_INFO, skillInfo)
            context.startActivity(intent)
        }
    }

}
