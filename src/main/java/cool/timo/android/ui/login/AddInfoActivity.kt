/*
 * Runs a four-step sign-up flow in one screen: nickname, gender, birth year, then skill level and
 * positions. The value of currentStep picks which of the four layouts updateIndicator shows, and
 * each "next" button moves it forward; the age step moves on only after the profile request
 * succeeds. The view model holds the gender, a default avatar picked at random and the skill
 * catalog from fetchUserDataIntegrity, which setSkillInfo turns into tag views whose clicks write
 * selectedForEdit back into that catalog. Finishing posts the chosen skills and then calls
 * getMyBasicInfo with the login type and new-user flag read from the launching Intent.
 */
package cool.timo.android.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.bytedance.applog.tracker.Tracker

import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.ActivityAddInfoBinding
import cool.timo.android.databinding.ItemSkillLevelBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseLoginActivity
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.pickerview.adapter.ArrayWheelAdapter
import cool.timo.android.inner.view.wheelview.view.WheelView
import cool.timo.android.repository.model.ChooseSkillInfo
import cool.timo.android.repository.model.GenderType
import cool.timo.android.ui.login.viewmodel.AddUserInfoViewModel

import java.util.Calendar

import kotlin.LazyThreadSafetyMode

import splitties.resources.color

class AddInfoActivity : BaseLoginActivity() {
    /**
     * Index into the four layouts in updateIndicator; it is only ever set to 0, 1, 2 or 3.
     */
    private var currentStep = 0
    /**
     * Both fonts are loaded once per instance through the application context and are nullable, so
     * a missing font is passed on as null wherever a typeface is set.
     */
    val boldFont: Typeface? = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_bold)
    val mediumFont: Typeface? = ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_medium)

    /**
     * No synchronization is used; the binding is first read by setContentView in onCreate on the
     * main thread, which inflates it.
     */
    private val binding: ActivityAddInfoBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAddInfoBinding.inflate(
            layoutInflater
        )
    }

    /**
     * onCreate picks one entry at random as the avatar URL sent with the new profile.
     */
    private val defaultAvatarUrl = mutableListOf(
        "https://data.sample.example/upload/avatar/default/avator1.png",
        "https://data.sample.example/upload/avatar/default/avator2.png",
        "https://data.sample.example/upload/avatar/default/avator3.png",
        "https://data.sample.example/upload/avatar/default/avator4.png",
        "https://data.sample.example/upload/avatar/default/avator5.png",
        "https://data.sample.example/upload/avatar/default/avator6.png",
    )

    /**
     * These defaults match the ones used when reading the Intent; both values are passed to
     * getMyBasicInfo once the skill step finishes.
     */
    private var loginType = -1
    private var isNewUser = true

    companion object {
        private const val PARAM_LOGIN_TYPE = "param_login_type"
        private const val PARAM_IS_NEW_USER = "param_is_new_user"
        private const val PARAM_EDIT_SKILL = "param_edit_skill"
        /**
         * Launches the screen and then logs a page-show event, tagged as skill or personal info
         * depending on editSkill.
         */
        fun start(context: Context, loginType: Int?, isNewUser: Boolean?, editSkill: Boolean) {
            val starter = Intent(context, AddInfoActivity::class.java)
            starter.putExtra(PARAM_LOGIN_TYPE, loginType)
            starter.putExtra(PARAM_IS_NEW_USER, isNewUser)
            starter.putExtra(PARAM_EDIT_SKILL, editSkill)
            context.startActivity(starter)

            LoggerUtils.profileEditPageShow(true,if (editSkill) "skill_info" else "personal_info")
        }
    }

    private val viewModel: AddUserInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (intent != null) {
            loginType = intent.getIntExtra(PARAM_LOGIN_TYPE, -1)
            isNewUser = intent.getBooleanExtra(PARAM_IS_NEW_USER, true)
        }
        // Picked before initView so postCreateUserProfile has an avatar to send; a recreated
        // activity picks again.
        viewModel.avatarUrl = defaultAvatarUrl.random()
        initView()
        // Only a successful result with non-null skillInfo fills the skill step; on any other
        // result its tag groups stay empty.
        viewModel.fetchUserDataIntegrity().observe(this, {
            if (it is ApiResult.Success) {
                it.data?.skillInfo?.let { skillInfo ->
                    setSkillInfo(skillInfo)
                }
            }
        })
        if (intent != null) {
            val editSkill = intent.getBooleanExtra(PARAM_EDIT_SKILL, false)
            // Editing skills skips straight to the last step; the nickname-entry event is logged
            // only when starting at step 0.
            if (editSkill) {
                currentStep = 3
            } else {
                LoggerUtils.enterSignUpNick()
            }
        } else {
            LoggerUtils.enterSignUpNick()
        }
        // Must run after currentStep is final so the right layout is shown and, for step 0, the
        // keyboard opens.
        updateIndicator()
    }

    private fun initView() {
        // Each step title is its text, two spaces, then an emoji image aligned to the center of
        // the line.
        binding.tvInfoTitle.text =
            SpanUtils().append(getString(R.string.what_your_name_title)).append("  ")
                .appendImage(
                    R.drawable.emoji_hand,
                    SpanUtils.ALIGN_CENTER
                ).create()
        binding.tvGenderTitle.text =
            SpanUtils().append(getString(R.string.what_your_gender_title)).append("  ")
                .appendImage(
                    R.drawable.emoji_happy,
                    SpanUtils.ALIGN_CENTER
                ).create()
        binding.tvAgeTitle.text =
            SpanUtils().append(getString(R.string.what_your_birthday_title)).append("  ")
                .appendImage(
                    R.drawable.emoji_cake,
                    SpanUtils.ALIGN_CENTER
                ).create()
        binding.tvSkillTitle.text =
            SpanUtils().append(getString(R.string.what_your_mlbb_title)).append("  ")
                .appendImage(
                    R.drawable.emoji_cool,
                    SpanUtils.ALIGN_CENTER
                ).create()

        // 监听昵称变化
        binding.nickNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateInfoNextEnabled()
            }
        })



        // The keyboard is hidden before the gender layout replaces the nickname one; this button
        // is enabled only through updateInfoNextEnabled.
        binding.btnInfoNext.setOnClickListener {
            Tracker.onClick(it)
            hideSoftInput()
            currentStep = 1
            updateIndicator()

            LoggerUtils.signUpClickNext(binding.nickNameEt.text.toString(), null, null, "nick")
        }
        binding.btnGenderNext.setOnClickListener {
            Tracker.onClick(it)
            currentStep = 2
            updateIndicator()

            LoggerUtils.signUpClickNext(binding.nickNameEt.text.toString(), LoggerUtils.toGenderStr(viewModel.gender), null, "gender")
        }

        // The male and female handlers mirror each other: the chosen one gets the bold font and
        // highlight colors, the other is greyed out, and the gender "next" button is enabled only
        // once a gender is picked.
        binding.layoutMale.setOnClickListener {
            Tracker.onClick(it)
            binding.btnGenderNext.isEnabled = true
            viewModel.gender = GenderType.MALE.i
            binding.layoutMale.setBackgroundResource(R.drawable.shape_corner_16dp_4d66d0ff)
            binding.imgMale.setImageResource(R.drawable.icon_male_big)
            binding.tvMale.typeface = boldFont
            binding.tvMale.setTextColor(binding.tvMale.context.color(R.color.colorPrimarySecond))

            binding.layoutFemale.setBackgroundResource(R.drawable.shape_corner_16dp_2e2f33)
            binding.imgFemale.setImageResource(R.drawable.icon_female_big_gray)
            binding.tvFemale.typeface = mediumFont
            binding.tvFemale.setTextColor(binding.tvFemale.context.color(R.color.color_737780))

        }
        binding.layoutFemale.setOnClickListener {
            Tracker.onClick(it)
            binding.btnGenderNext.isEnabled = true

            viewModel.gender = GenderType.FEMALE.i
            binding.layoutMale.setBackgroundResource(R.drawable.shape_corner_16dp_2e2f33)
            binding.imgMale.setImageResource(R.drawable.icon_male_big_gray)
            binding.tvMale.typeface = mediumFont
            binding.tvMale.setTextColor(binding.tvMale.context.color(R.color.color_737780))

            binding.layoutFemale.setBackgroundResource(R.drawable.shape_corner_16dp_4dff66cc)
            binding.imgFemale.setImageResource(R.drawable.icon_female_big)
            binding.tvFemale.typeface = boldFont
            binding.tvFemale.setTextColor(
                binding.tvFemale.context.color(
                    R.color.colorAccentThird
                )
            )

        }

        // Every click starts a new request with its own observer; on success the basic user info
        // is fetched with the stored login type and new-user flag.
        binding.btnFinish.setOnClickListener {
            Tracker.onClick(it)
            viewModel.postCreateRequiredSkill().observe(this, {
                handleLoading(it, binding.btnFinish)
                if (it is ApiResult.Success) {
                    getMyBasicInfo(loginType, isNewUser, true)
                }
            })
        }
        val calendar: Calendar = Calendar.getInstance()
        val currentYear = calendar[Calendar.YEAR]
        val ages = mutableListOf<String>()
        // Builds birth years oldest first: for current year Y the list runs from Y-100 to Y-13, 88
        // entries.
        for (i in 100 downTo 13) {
            ages.add((currentYear - i).toString())
        }

        binding.wheelAge.setCyclic(false)
        binding.wheelAge.setLabel("")
        binding.wheelAge.setCenterTypeface(
            ResourcesCompat.getFont(
                TimoApplication.context,
                R.font.gilroy_bold
            )
        )
        binding.wheelAge.setOuterTypeface(
            ResourcesCompat.getFont(
                TimoApplication.context,
                R.font.gilroy_medium
            )
        )
        // Index 82 of 88 is Y-18, since index i holds Y-(100-i), so the wheel starts at an age of
        // 18.
        binding.wheelAge.currentItem = ages.size - 6
        binding.wheelAge.setIsOptions(true)
        binding.wheelAge.setTextColorOut(
            ResourcesCompat.getColor(
                binding.wheelAge.resources,
                R.color.colorSecondary1,
                null
            )
        )
        binding.wheelAge.setTextColorCenter(Color.WHITE)
        binding.wheelAge.setItemsVisibleCount(5)
        binding.wheelAge.setDividerType(WheelView.DividerType.FILL)
        // Fully transparent, so no divider lines are drawn.
        binding.wheelAge.setDividerColor(Color.parseColor("#00000000"))
        binding.wheelAge.setTextSize(16f)
        binding.wheelAge.setCenterTextSize(20f)
        binding.wheelAge.setLineSpacingMultiplier(3.54f)
        val adapter =
            ArrayWheelAdapter(ages)
        binding.wheelAge.adapter = adapter
        binding.btnAgeNext.setOnClickListener {
            Tracker.onClick(it)
            // Age is based on the year alone, and the birthday sent is January 1 of that year;
            // picking Y-18 gives age 18 and birthday "(Y-18)-01-01".
            val index = binding.wheelAge.currentItem
            val year = binding.wheelAge.adapter.getItem(index) as? String
            val age = currentYear - (year?.toIntOrNull() ?: 0)
            val birthday = "$year-01-01"
            val nickName = binding.nickNameEt.text?.trim()?.toString()

            LoggerUtils.signUpClickNext(nickName, LoggerUtils.toGenderStr(viewModel.gender), age, "age")

            // With a blank nickname the click only logs the event and sends nothing.
            if (nickName.isNotNullOrEmpty()) {
                viewModel.postCreateUserProfile(nickName!!, viewModel.avatarUrl, birthday)
                    .observe(this, {
                        handleLoading(it, binding.btnAgeNext)
                        if (it is ApiResult.Success) {
                            currentStep = 3
                            updateIndicator()

                            LoggerUtils.profileEditPageShow(true, "skill_info")

                            // Ages below 16, that is birth years after Y-16, log an extra
                            // under-age event.
                            if (age < 16) {
                                LoggerUtils.completeRegistrationUnderAge()
                            }
                        } else if (it is ApiResult.Failed) {
                            // An error code of -1 sends the user back to the nickname step; other
                            // failures keep the age step on screen.
                            if (it.errorCode == -1) {
                                currentStep = 0
                                updateIndicator()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Stores the catalog on the view model so updateSkillFinishEnabled can read the choices, then
     * builds one tag per level and one per position.
     */
    private fun setSkillInfo(chooseSkillInfo: ChooseSkillInfo) {

        viewModel.chooseSkillInfo = chooseSkillInfo
        // The counter starts at zero of the total, e.g. "0/5" for five positions.
        binding.tvPositionSize.text = "0/${chooseSkillInfo.positions.size}"

        val levelTagViewList = mutableListOf<View>()
        chooseSkillInfo.levels.forEach {
            val level = createLevelItem()
            level.tvLevel.text = it.levelName
            level.root.isSelected = false
            level.imgIcon.load(it.icon)
            levelTagViewList.add(level.root)

        }

        binding.levelTagGroup.setTags(levelTagViewList)
        // Levels behave as a single choice that can be cleared: the clicked tag flips, every other
        // tag is cleared, and child index is matched to level index because the tags were added in
        // catalog order.
        binding.levelTagGroup.setOnTagItemClickListener { view, position ->
            chooseSkillInfo.levels.forEachIndexed { index, level ->
                val levelTag = binding.levelTagGroup.getChildAt(index)
                val tvLevel = levelTag.findViewById<TextView>(R.id.tv_level)
                if (index == position) {
                    val select = !levelTag.isSelected
                    level.selectedForEdit = select
                    levelTag.isSelected = select
                    tvLevel.isSelected = select
                } else {
                    level.selectedForEdit = false
                    tvLevel.isSelected = false
                    levelTag.isSelected = false
                }
                // The font follows the selected state, so a cleared tag goes back to medium.
                tvLevel.typeface = if (tvLevel.isSelected) boldFont else mediumFont
            }
            updateSkillFinishEnabled()
        }

        val positionTagViewList = mutableListOf<View>()
        chooseSkillInfo.positions.forEach {
            val position = createItemView()
            position.text = it.positionName
            position.isSelected = false
            positionTagViewList.add(position)
        }
        binding.positionTagGroup.setTags(positionTagViewList)
        // Positions allow several choices; the count is found by scanning every position on each
        // click, e.g. two of five chosen shows "2/5".
        binding.positionTagGroup.setOnTagItemClickListener { view, position ->
            val select = !view.isSelected
            chooseSkillInfo.positions[position].selectedForEdit = select
            view.isSelected = select
            (view as TextView).typeface = if (select) boldFont else mediumFont
            var selectCount = 0
            chooseSkillInfo.positions.forEach {
                if (it.selectedForEdit == true)
                    selectCount++
            }
            binding.tvPositionSize.text = "$selectCount/${chooseSkillInfo.positions.size}"
            updateSkillFinishEnabled()
        }
    }

    private fun updateInfoNextEnabled() {
        binding.btnInfoNext.isEnabled = (binding.nickNameEt.text?.trim()).isNotNullOrEmpty()
    }

    /**
     * Finish is enabled only when at least one level and at least one position are chosen, and
     * stays disabled until the catalog has loaded.
     */
    private fun updateSkillFinishEnabled() {
        viewModel.chooseSkillInfo?.also {
            binding.btnFinish.isEnabled = it.levels.any { it.selectedForEdit == true } &&
                    it.positions.any { it.selectedForEdit == true }
        } ?: run {
            binding.btnFinish.isEnabled = false
        }
    }

    private fun updateIndicator() {
        val views = listOf(
            binding.layoutInfo,
            binding.layoutGender,
            binding.layoutAge,
            binding.layoutSkill
        )
        // Exactly the layout at currentStep is visible; the rest are GONE and take no space.
        views.forEachIndexed { index, view ->
            view.visibility = if (index == currentStep) View.VISIBLE else View.GONE
        }
        if (currentStep == 0) {
            // On the nickname step the keyboard is opened through a 50 ms delayed post rather than
            // called directly.
            binding.root.postDelayed({
                KeyboardUtils.showSoftInput(binding.nickNameEt)
            }, 50)
        }
    }

    /**
     * Position tag: the 40dp height and 16dp side padding are turned into pixels by density, e.g.
     * 120 px and 48 px at density 3; text color and background come from selectors that follow the
     * selected state.
     */
    private fun createItemView(): TextView {
        return TextView(this).apply {
            textSize = 14f
            typeface = mediumFont
            height = (40 * resources.displayMetrics.density).toInt()
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(ResourceUtil.getColorStateList(R.drawable.selector_skill_level_text))
            setPadding(
                (16 * resources.displayMetrics.density).toInt(),
                0,
                (16 * resources.displayMetrics.density).toInt(),
                0,
            )
            setBackgroundResource(R.drawable.selector_tag_item_white)
        }
    }

    /**
     * Inflated without a parent; the level tag group places the root view.
     */
    private fun createLevelItem(): ItemSkillLevelBinding {
        return ItemSkillLevelBinding.inflate(
            layoutInflater
        )
    }

    /**
     * From any step, releasing the back key opens the login screen, finishes this one and returns
     * true so the key goes no further.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        //按返回键直接返回登录页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(
                Intent(
                    this@AddInfoActivity,
                    LoginActivity::class.java
                )
            )
            finish()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Returns true for the base class's status-bar setting.
     */
    override fun isTransparentStatusBar() = true
}
