/*
 * Runs a profile step where the user picks skill levels and positions before finishing login. The
 * view model fetches skill info and hands it to setSkillInfo. That method stores it back on the
 * view model and builds one tag view per level and per position. Tag clicks write selectedForEdit
 * flags into that shared ChooseSkillInfo, then call updateNextEnabled to gate the finish button.
 * Finishing posts through postCreateRequiredSkill; on success it passes the login type and
 * new-user flag from the launch intent to getMyBasicInfo. Both the toolbar navigation and the back
 * key return to LoginActivity.
 */
package cool.timo.android.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat

import com.gyf.immersionbar.ImmersionBar

import cool.timo.android.R
import cool.timo.android.databinding.ActivityAddSkillBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseLoginActivity
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.repository.model.ChooseSkillInfo
import cool.timo.android.ui.login.viewmodel.AddSkillViewModel

class AddSkillActivity : BaseLoginActivity() {
    private lateinit var mBinding: ActivityAddSkillBinding
    private val viewModel: AddSkillViewModel by viewModels()
    private var mediumFont: Typeface? = null
    companion object{
        private const val PARAM_LOGIN_TYPE: String = "param_login_type"
        private const val PARAM_IS_NEW_USER: String = "param_is_new_user"

        /**
         * The extra keys are written as literals, so they must stay equal to PARAM_LOGIN_TYPE and
         * PARAM_IS_NEW_USER, which onCreate uses to read them back.
         */
        fun start(context : Context, loginType: Int?, isNewUser: Boolean?){
            val intent = Intent(context, AddSkillActivity::class.java)
            intent.putExtra("param_login_type", loginType)
            intent.putExtra("param_is_new_user", isNewUser)
            context.startActivity(intent)
            LoggerUtils.profileEditPageShow(true, "skill_info")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAddSkillBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        mediumFont = ResourcesCompat.getFont(this, R.font.gilroy_medium)

        // handleLoading sees every emission. Only a Success with non-null data and skillInfo
        // builds the tag groups; any other result leaves them unbuilt.
        viewModel.fetchUserDataIntegrity().observe(this) {
                handleLoading(it, this@AddSkillActivity)
                when(it){
                    is ApiResult.Success -> {
                        it.data?.skillInfo?.apply {
                            setSkillInfo(this)
                        }
                    }
                    else -> {

                    }
                }
            }

        mBinding.finishTv.setOnClickListener {
            // PreExecute and Completed bracket the request with the button's loading state.
            viewModel.postCreateRequiredSkill().observe(this){
                when(it){
                    is ApiResult.PreExecute -> {
                        mBinding.finishTv.startLoading()
                    }
                    is ApiResult.Success -> {
                        // Missing extras fall back to -1 for the login type and true for the
                        // new-user flag.
                        getMyBasicInfo(intent.getIntExtra(PARAM_LOGIN_TYPE, -1),
                            intent.getBooleanExtra(PARAM_IS_NEW_USER, true), true)
                        LoggerUtils.profileEditFinish(true)
                    }
                    is ApiResult.Completed -> {
                        mBinding.finishTv.cancelLoading()
                    }
                    else -> {}
                }

            }
        }

        mBinding.toolbar.setNavigationOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

    }

    private fun setSkillInfo(chooseSkillInfo: ChooseSkillInfo) {
        mBinding.titleTv.text = getString(R.string.edit_game_info_title)
        // Stored on the view model so that updateNextEnabled reads the same objects the click
        // listeners change.
        viewModel.chooseSkillInfo = chooseSkillInfo
        val levelViewList = chooseSkillInfo.levels.map {
            val view = createItemView()
            view.text = it.levelName
            view.isSelected = false
            return@map view
        }
        mBinding.levelTagGroup.setTags(levelViewList)

        // Levels act as a single choice that can be cleared. With three levels and none selected,
        // tapping index 1 selects only level 1; tapping it again clears all three.
        mBinding.levelTagGroup.setOnTagItemClickListener { view, position ->
            for (i in chooseSkillInfo.levels.indices) {
                if (i == position) {
                    val isSelected = !view.isSelected
                    chooseSkillInfo.levels[i].selectedForEdit = isSelected
                    mBinding.levelTagGroup.getChildAt(i).isSelected = isSelected
                } else {
                    chooseSkillInfo.levels[i].selectedForEdit = false
                    mBinding.levelTagGroup.getChildAt(i).isSelected = false
                }
            }

            updateNextEnabled()
        }


        val positionViewList = chooseSkillInfo.positions.map {
            val view = createItemView()
            view.text = it.positionName
            view.isSelected = false
            return@map view
        }.toList()
        mBinding.positionTagGroup.setTags(positionViewList)

        // Positions toggle independently, so any number of them can be selected at once.
        mBinding.positionTagGroup.setOnTagItemClickListener { view, position ->
            val isSelected = !view.isSelected
            chooseSkillInfo.positions[position].selectedForEdit = isSelected
            view.isSelected = isSelected

            updateNextEnabled()
        }

    }

    private fun updateNextEnabled() {
        var enabled = false
        viewModel.chooseSkillInfo?.apply {
            // Finish is enabled only when at least one level and at least one position are
            // selected; a null skill info keeps it disabled.
            enabled = levels.any { it.selectedForEdit == true } &&
                    positions.any { it.selectedForEdit == true }
        }
        mBinding.finishTv.isEnabled = enabled
    }

    private fun createItemView(): TextView {
        val itemView = TextView(this)
        itemView.textSize = 14f
        itemView.typeface = mediumFont
        itemView.setTextColor(ResourceUtil.getColorStateList(R.drawable.selector_tag_text))
        // Padding is 16dp horizontally and 9dp vertically, converted to pixels by density, for
        // example 32 and 18 pixels at density 2.0.
        itemView.setPadding(
                (16 * itemView.context.resources.displayMetrics.density).toInt(),
                (9 * itemView.context.resources.displayMetrics.density).toInt(),
                (16 * itemView.context.resources.displayMetrics.density).toInt(),
                (9 * itemView.context.resources.displayMetrics.density).toInt()
        )
        itemView.setBackgroundResource(R.drawable.selector_tag_item)
        return itemView
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // 4 is the platform back key code. Returning true consumes it after opening LoginActivity
        // and finishing this screen.
        if (keyCode == 4){
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
    override fun updateStatusBar() {
        // titleBar keeps the toolbar clear of the transparent status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(mBinding.toolbar).init()
    }
}
