/*
 * Shows one of two cards on an explore screen: a "create" card when there is no team card data, or
 * the user's own team card when there is. setExploreData hides the unused layout, fills the
 * visible one and switches its logo, boost button and dot animation according to the card's open
 * and published state. Clicks are tracked and passed on to OnActionListener. A one-time tip bubble
 * is shown from a flag kept in DataStoreUtils, and the dot animator is paused and resumed with
 * window attachment.
 */
package cool.timo.android.ui.explore.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.LayoutCreateTeamCardBinding
import cool.timo.android.databinding.LayoutMyselfTeamCardBinding
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.inner.utils.loadCircle
import cool.timo.android.repository.model.GenderType
import cool.timo.android.ui.explore.TeamCardData

/**
 * Both layouts are inflated into this vertical LinearLayout, and at most one of them is visible at
 * a time.
 */
class TeamCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Nullable; a click that happens before a listener is set is still tracked but otherwise
     * ignored.
     */
    var onActionListener: OnActionListener? = null

    // <editor-fold defaultstate="collapsed" desc="组件">
    private lateinit var createCardBinding: LayoutCreateTeamCardBinding
    private lateinit var myselfCardBinding: LayoutMyselfTeamCardBinding

    // Declared before init so they are set up before the init block reads them
    private val dotText = mutableListOf("", ".", "..", "...")
    /**
     * In-memory copy of the persisted tip flag; true means the tip bubble should keep appearing on
     * each data update until the user taps the logo.
     */
    private var canShowTip = false

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL

        // Both bindings attach to this view, so their order here sets their order in the layout.
        createCardBinding =
            LayoutCreateTeamCardBinding.inflate(
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                this,
                true
            )

        myselfCardBinding =
            LayoutMyselfTeamCardBinding.inflate(
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                this,
                true
            )

        createCardBinding.layoutCreate.setOnClickListener {
            Tracker.onClick(it)
            onActionListener?.onClickCreate()
        }

        // Tapping either logo image, the static one or the animated one, dismisses the tip for
        // good before reporting the state change.
        myselfCardBinding.run {
            imgNormalLogo.setOnClickListener {
                Tracker.onClick(it)
                dismissTips()
                onActionListener?.onClickChangeState()
            }
            imgAnimationLogo.setOnClickListener {
                Tracker.onClick(it)
                dismissTips()
                onActionListener?.onClickChangeState()
            }

            tvOpen.setOnClickListener {
                Tracker.onClick(it)
                onActionListener?.onClickOpen()
            }

            tvEdit.setOnClickListener {
                Tracker.onClick(it)
                onActionListener?.onClickEdit()
            }

            layoutPolish.setOnClickListener {
                Tracker.onClick(it)
                onActionListener?.onClickPolish()
            }

            // Fixes the dot view's width to the width of the longest frame, "...", so the text
            // next to it does not shift as dots are added and removed; if paint is null, the width
            // falls back to dip(15).
            tvDot.layoutParams.width =
                tvDot.paint?.measureText(dotText.last())?.toInt() ?: dip(15)
        }

        // Both cards start hidden until setExploreData picks one.
        createCardBinding.root.visibility = View.GONE
        myselfCardBinding.root.visibility = View.GONE

        // Defaults to true, so a fresh install shows the tip until dismissTips stores false.
        canShowTip =
            DataStoreUtils.getBoolean("can_show_team_card_tip", true)
    }

    // </editor-fold>

    // 最外层数据层
    var myselfTeamCardData: TeamCardData? = null

    /**
     * Can be called repeatedly with new data; each call sets visibility on every view it touches,
     * so the result does not depend on the previous state. The data is stored in
     * myselfTeamCardData only at the end.
     */
    fun setExploreData(data: TeamCardData?) {
        if (data == null) {
            // A null card means the user has no team card, so the create prompt is shown with the
            // current user's avatar.
            createCardBinding.imgAvatar.loadCircle(CurrentUserHelper.getCurrentUserAvatar())
            createCardBinding.root.visibility = View.VISIBLE
            myselfCardBinding.root.visibility = View.GONE
        } else {
            createCardBinding.root.visibility = View.GONE
            myselfCardBinding.root.visibility = View.VISIBLE

            myselfCardBinding.run {
                // 头像 昵称 性别
                imgAvatar.load(data.avatarUrl)
                tvName.text = data.nickname

                // Any gender value other than MALE shows the female icon.
                imgGender.setImageResource(
                    if (data.gender == GenderType.MALE.i)
                        R.drawable.icon_male
                    else
                        R.drawable.icon_female
                )

                // 运动等级
                data.skillLevel.let { level ->
                    if (level == null) {
                        layoutLevel.visibility = View.GONE
                    } else {
                        layoutLevel.visibility = View.VISIBLE
                        imgSkill.load(level.icon)
                        tvLevel.text = level.levelName
                    }
                }

                // 文字内容描述
                tvContent.text = data.content?.text?.text

                // 存在图片的情况下，显示相机icon
                imgPhoto.visibility =
                    if (data.content?.images?.pics.isNullOrEmpty())
                        View.GONE
                    else
                        View.VISIBLE

                // 展示和博力更新状态
                if (data.isOpenState()) {
                    // 已打开状态
                    tvOpen.visibility = View.GONE
                    // Open state: two sub-cases. Published shows the boost animation and running
                    // dots. Unpublished shows the online logo animation and a static boost icon.
                    tvEdit.visibility = View.VISIBLE
                    layoutPolish.visibility = View.VISIBLE
                    if (data.isPublishStatus()) {
                        // 已发布状态
                        // logo
                        imgNormalLogo.visibility = View.VISIBLE
                        imgAnimationLogo.visibility = View.GONE
                        // Clears the hidden animated logo so it does not keep its previous APNG.
                        imgAnimationLogo.setImageDrawable(null)
                        // 博力
                        imgPolish.visibility = View.INVISIBLE
                        imgPolishAnimation.visibility = View.VISIBLE
                        imgPolishAnimation.loadApng(R.raw.explore_polish_animation)
                        tvPolish.setText(R.string.boosting_team_card_button)
                        // The check stops a refresh from restarting the dots mid-cycle when the
                        // card is already published.
                        if (dotAnimation?.isRunning != true) {
                            startDotAnimation()
                        }
                    } else {
                        // 未发布状态
                        // logo
                        imgNormalLogo.visibility = View.INVISIBLE
                        imgAnimationLogo.visibility = View.VISIBLE
                        imgAnimationLogo.loadApng(R.raw.explore_online_animation)
                        // 博力
                        imgPolish.visibility = View.VISIBLE
                        imgPolishAnimation.visibility = View.GONE
                        imgPolishAnimation.setImageDrawable(null)
                        tvPolish.setText(R.string.boost_team_card_button)
                        stopDotAnimation()
                    }
                } else {
                    // 已关闭状态
                    tvOpen.visibility = View.VISIBLE
                    // Closed state hides the edit and boost controls, so tvPolish text is left
                    // unchanged here.
                    tvEdit.visibility = View.GONE
                    layoutPolish.visibility = View.GONE
                    imgNormalLogo.visibility = View.INVISIBLE
                    imgAnimationLogo.visibility = View.VISIBLE
                    imgAnimationLogo.loadApng(R.raw.explore_disonline_animation)
                    // 博力
                    imgPolish.visibility = View.VISIBLE
                    imgPolishAnimation.visibility = View.GONE
                    imgPolishAnimation.setImageDrawable(null)
                    stopDotAnimation()
                }

                // A first-created card turns the tip back on in memory, without persisting it, and
                // consumes isFirstCreate so later updates rely on canShowTip alone.
                if (data.isFirstCreate || canShowTip) {
                    canShowTip = true
                    showTips()
                    data.isFirstCreate = false
                }
            }
        }
        myselfTeamCardData = data
    }

    // <editor-fold defaultstate="collapsed" desc="动画相关">
    private fun showTips() {
        // Posted so it runs after the view has been laid out. The scale uses a pivot at (1.0, 1.0)
        // relative to the view itself, so the tip grows from 0 to full size out of its
        // bottom-right corner over 800 ms.
        post {
            myselfCardBinding.tvTips.let {
                it.visibility = View.VISIBLE
                val an = ScaleAnimation(
                    0.0f,
                    1.0f,
                    0.0f,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f
                )
                an.duration = 800L
                it.startAnimation(an)
            }
        }
    }

    /**
     * With syncTip true, the flag is cleared and saved so the tip stays hidden across launches;
     * either way any running scale animation is stopped and the tip hidden.
     */
    private fun dismissTips(syncTip: Boolean = true) {
        if (syncTip) {
            canShowTip = false
            DataStoreUtils.putBoolean("can_show_team_card_tip", canShowTip)
        }
        myselfCardBinding.tvTips.clearAnimation()
        myselfCardBinding.tvTips.visibility = View.INVISIBLE
    }

    /**
     * Created lazily and reused, so start and stop only cancel and restart one animator.
     */
    private var dotAnimation: ValueAnimator? = null
    private fun startDotAnimation() {
        myselfCardBinding.tvDot.visibility = View.VISIBLE
        if (dotAnimation == null) {
            // Animates 0..4 over 1 s, repeating forever. The modulo maps the end value 4 back to
            // index 0, so one cycle shows "", ".", "..", "..." and then wraps.
            dotAnimation = ValueAnimator.ofInt(0, dotText.size)
                .setDuration(1000).apply {
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener {
                        val index = if (it.animatedValue is Int)
                            (it.animatedValue as Int) % dotText.size
                        else
                            0
                        myselfCardBinding.tvDot.text = dotText[index]
                    }
                }
        }

        dotAnimation?.start()
    }

    /**
     * Cancels the animator but keeps it, so a later startDotAnimation reuses the same instance.
     */
    private fun stopDotAnimation() {
        myselfCardBinding.tvDot.text = null
        myselfCardBinding.tvDot.visibility = View.GONE
        dotAnimation?.cancel()
    }
    // </editor-fold>

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the dots only if the card was in the published state, where tvDot is visible,
        // when the view was detached.
        if (myselfCardBinding.tvDot.visibility == View.VISIBLE && dotAnimation?.isRunning != true) {
            dotAnimation?.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before detaching so the update listener stops writing to tvDot while the view
        // is off screen.
        dotAnimation?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * One callback per tappable control; the view only reports taps, and the implementer decides
     * what each one does.
     */
    interface OnActionListener {
        fun onClickCreate()
        fun onClickChangeState()
        fun onClickOpen()
        fun onClickEdit()
        fun onClickPolish()
    }
}
