/*
 * Shows a full-screen preview of a single moment: a looping, auto-starting video when the moment
 * has a video URL, otherwise its first image, plus the author, the text, like and comment counts,
 * a follow button and a more menu for deleting or reporting. The moment arrives as a parcelable
 * under "data" and is restored from saved state first, so praise and follow changes survive
 * recreation. Like taps only ask MomentViewModel to post a praise, and the icon, count and scale
 * animation change when a MomentPraiseChangedEvent comes back over EventBus. Follow and unfollow
 * events keep the follow button in sync, and a removal event for this moment closes the screen.
 * The video player is paused, resumed and released along with the activity lifecycle, but only
 * while it is visible.
 */
package cool.timo.android.ui.moment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.core.graphics.TypefaceCompat

import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

import cool.timo.android.R
import cool.timo.android.databinding.ActivityMomentPreviewBinding
import cool.timo.android.event.FollowedEvent
import cool.timo.android.event.MomentPraiseChangedEvent
import cool.timo.android.event.MomentRemovedEvent
import cool.timo.android.event.UnfollowedEvent
import cool.timo.android.helper.FollowActionHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.getNumberString
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.model.body.MomentData
import cool.timo.android.repository.model.body.ReportMoment
import cool.timo.android.ui.moment.viewmodel.MomentViewModel
import cool.timo.android.ui.user.activity.UserDetailActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentPreviewActivity : BaseActivity() {

    companion object {
        /**
         * Does nothing when context is null; the moment goes in under the "data" key that onCreate
         * reads back.
         */
        fun start(context: Context?, moment: MomentData) {
            context?.run {
                val intent = Intent(this, MomentPreviewActivity::class.java).apply {
                    putExtra("data", moment)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Assigned in onCreate before initView, so listeners and event handlers can read it; the event
     * handlers change its praise and follow fields, and the like toggle is worked out from them.
     */
    private lateinit var momentData: MomentData
    private val viewMode: MomentViewModel by viewModels()

    /**
     * Unsynchronized lazy, since it is only touched from lifecycle callbacks, click listeners and
     * main-thread EventBus subscribers.
     */
    private val binding: ActivityMomentPreviewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMomentPreviewBinding.inflate(layoutInflater)
    }

    /**
     * Grows the like icon from 80% to full size over 500 ms with an anticipate-overshoot curve; it
     * is built on the first praise change and reused for later ones.
     */
    private val scaleAnimator: AnimatorSet by lazy(LazyThreadSafetyMode.NONE) {
        val scaleAnim = arrayOf(
            ObjectAnimator.ofFloat(binding.imgLike, "scaleX", 0.8f, 1f),
            ObjectAnimator.ofFloat(binding.imgLike, "scaleY", 0.8f, 1f)
        )
        AnimatorSet().apply {
            playTogether(*scaleAnim)
            duration = 500
            interpolator = AnticipateOvershootInterpolator()
        }
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getStateBarSpaceView(): View {
        return binding.spaceView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Saved state wins over the intent extra because onSaveInstanceState stores the updated
        // momentData under the same key.
        val data =
            savedInstanceState?.getParcelable<MomentData>("data") ?: intent?.getParcelableExtra<MomentData>(
                "data"
            )
        // Without a moment there is nothing to show, and returning here keeps the rest of onCreate
        // from reading the unassigned momentData.
        if (data == null) {
            finish()
            return
        }
        momentData = data
        initView()
        binding.imgAvatar.load(momentData.avatarUrl, R.drawable.placeholder_avatar)
        binding.tvName.text = "@${momentData.nickname}"
        val content = momentData.content?.text?.text
        // The scrollable text area is hidden when the text is null or empty.
        if (content.isNullOrEmpty()) {
            binding.scrollContent.visibility = View.GONE
        } else {
            binding.scrollContent.visibility = View.VISIBLE
            binding.tvContent.setFoldTypeface(
                TypefaceCompat.createFromResourcesFontFile(
                    this, resources,
                    R.font.gilroy_bold, "", Typeface.NORMAL
                )
            )
            binding.tvContent.text = content
        }
        binding.player.setUp("", true, null)
        // The video branch needs both the "video" type and a non-empty URL; a video-type moment
        // without a URL falls through to the image branch.
        if (momentData.momentType == "video" && !momentData.content?.video?.url.isNullOrEmpty()) {
            binding.player.visibility = View.VISIBLE
            binding.progressBar.visibility = View.VISIBLE
            binding.photo.visibility = View.GONE
            // Touch controls are off and the video loops from position 0, and each progress
            // callback is copied into the thin progress bar.
            val videoOption = GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setUrl(momentData.content?.video?.url ?: "")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLooping(true)
                .setLockLand(false)
                .setPlayTag(javaClass.simpleName)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setPlayPosition(0)
                .setNeedShowWifiTip(false)
                .setGSYVideoProgressListener { progress, _, _, _ ->
                    binding.progressBar.progress = progress.toInt()
                }
            videoOption.build(binding.player)
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
            binding.player.startPlayLogic()
        } else {
            binding.player.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.photo.visibility = View.VISIBLE
            // Only the first picture is shown; pic is null when the list is missing or empty.
            val pic = momentData.content?.images?.pics?.getOrNull(0)
            Glide.with(this)
                .load(pic?.url)
                .placeholder(R.color.placeholder_color)
                .error(R.drawable.big_load_picture_error)
                .into(binding.photo)
            // Portrait images fill the screen by cropping, so a 1080x1920 picture uses
            // CENTER_CROP. Landscape or square ones, such as 1920x1080, and a missing picture or
            // URL use FIT_CENTER.
            if ((pic != null && pic.width < pic.height) && !pic.url.isNullOrEmpty()) {
                binding.photo.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                binding.photo.scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }
    }

    private fun initView() {
        binding.imgClose.setOnClickListener {
            finish()
        }
        // Double taps on the video or the photo can only like, never unlike, because likeMoment
        // returns early when the moment is already liked.
        binding.player.onDoubleTapListener = {
            likeMoment(true)
        }
        binding.photo.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            // Returning false leaves single taps unconsumed.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                likeMoment(true)
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }

        })
        // The icon and the count both toggle using the current praiseState.
        binding.imgLike.setOnClickListener {
            likeMoment(!momentData.praiseState)
        }
        binding.tvLikeCount.setOnClickListener {
            likeMoment(!momentData.praiseState)
        }
        // The author gets the delete menu; everyone else gets the report menu.
        binding.imgMore.setOnClickListener {
            if (momentData.authorId == CurrentUserHelper.getCurrentUserId()) {
                showDeleteMomentDialog(momentData)
            } else {
                showReportMomentDialog(momentData)
            }
        }
        binding.imgFollow.setOnClickListener {
            val uid = momentData.authorId
            if (uid != null) {
                // The result is observed with an empty callback; the button itself changes only
                // when a FollowedEvent arrives.
                FollowActionHelper.onClickFollowBtn(false, uid).observe(this, {})
            }
        }
        binding.imgAvatar.setOnClickListener {
            val uid = momentData.authorId
            if (uid != null) {
                UserDetailActivity.start(this, uid, "")
            }
        }
        binding.tvName.setOnClickListener {
            val uid = momentData.authorId
            if (uid != null) {
                UserDetailActivity.start(this, uid, "")
            }
        }
        // Hidden for the author's own moment or for an author already followed; the follow event
        // handlers repeat this same rule.
        binding.imgFollow.visibility = if (
            momentData.authorId == CurrentUserHelper.getCurrentUserId() ||
            momentData.follow
        ) View.GONE else View.VISIBLE
        binding.imgLike.isSelected = momentData.praiseState
        // A count of zero shows the like label instead of "0".
        binding.tvLikeCount.text = if (momentData.praiseCount > 0) {
            getNumberString(momentData.praiseCount)
        } else {
            getString(R.string.like_label)
        }
        binding.tvCommentCount.text =
            getNumberString(momentData.commentCount)
        binding.imgComment.setOnClickListener {
            MomentDetailActivity.start(this, momentData, true)
        }
        binding.tvCommentCount.setOnClickListener {
            MomentDetailActivity.start(this, momentData, true)
        }
    }

    private fun likeMoment(isLike: Boolean) {
        // Skips a request that would not change anything, for example liking when praiseState is
        // already true. praiseState is not changed here; onMomentPraiseChanged updates it.
        if (isLike == momentData.praiseState) return
        viewMode.postPraise(momentData, isLike, true)
    }

    /**
     * 删除朋友圈
     */
    private fun showDeleteMomentDialog(data: MomentData) {
        val items: ArrayList<OptionItem> = ArrayList()
        items.add(OptionItem(getString(R.string.delete_button), "#FE6666"))
        // The menu has one item, so any selection opens the delete confirmation.
        OptionsDialog.show(supportFragmentManager, null, items, null) { _, _ ->
            ConfirmDialog.show(
                supportFragmentManager,
                getString(R.string.confirm_delete_moment_desc),
                null,
                negativeText = getString(R.string.confirm_button_text)
            ) {
                // Closes only on a true result; false or null keeps the preview open.
                viewMode.deleteMoment(data).observe(this, {
                    if (it == true) {
                        finish()
                    }
                })
            }
        }
    }

    /**
     * 举报
     */
    private fun showReportMomentDialog(data: MomentData) {
        val items: ArrayList<OptionItem> = ArrayList()
        items.add(OptionItem(getString(R.string.report_button)))
        // The first menu only offers reporting, and picking it opens the reason list.
        OptionsDialog.show(supportFragmentManager, null, items, null) { _, _ ->
            val types: ArrayList<OptionItem> = ArrayList()
            types.add(OptionItem(getString(R.string.report_reason_ads_spam)))
            types.add(OptionItem(getString(R.string.report_reason_sexual_content)))
            types.add(OptionItem(getString(R.string.report_reason_violent_content)))
            types.add(OptionItem(getString(R.string.report_reason_hateful_speech)))
            types.add(OptionItem(getString(R.string.report_reason_other)))
            // Position p becomes reason type p + 1 with a matching key; for example, p = 2 sends
            // type 3 with "report_reason_violent_content", and p = 4 falls to
            // "report_reason_other" with type 5.
            OptionsDialog.show(supportFragmentManager, null, types, null) { p, _ ->
                viewMode.reportMoment(
                    ReportMoment(
                        p + 1,
                        when (p) {
                            0 -> "report_reason_ads_spam"
                            1 -> "report_reason_sexual_content"
                            2 -> "report_reason_violent_content"
                            3 -> "report_reason_hateful_speech"
                            else -> "report_reason_other"
                        },
                        data.momentId
                    )
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Visibility shows whether the video branch set up the player; in image mode the player is
        // left alone.
        if (binding.player.visibility == View.VISIBLE) {
            binding.player.currentPlayer.onVideoPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (binding.player.visibility == View.VISIBLE) {
            // The show type is a static GSYVideoType setting, so it is applied again on every
            // resume.
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
            // A paused video resumes where it stopped; any other state starts playback again.
            if (binding.player.currentState == GSYVideoView.CURRENT_STATE_PAUSE) {
                // 暂停中
                binding.player.currentPlayer.onVideoResume()
            } else {
                binding.player.currentPlayer.startPlayLogic()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player only when the video branch started it.
        if (binding.player.visibility == View.VISIBLE) {
            binding.player.currentPlayer.release()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowedEvent(event: FollowedEvent) {
        // Only events for this moment's author change the follow flag and button.
        if (event.targetUserId == momentData.authorId) {
            momentData.follow = true
            binding.imgFollow.visibility = if (
                momentData.authorId == CurrentUserHelper.getCurrentUserId() ||
                momentData.follow
            ) View.GONE else View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnfollowedEvent(event: UnfollowedEvent) {
        if (event.targetUserId == momentData.authorId) {
            momentData.follow = false
            binding.imgFollow.visibility = if (
                momentData.authorId == CurrentUserHelper.getCurrentUserId() ||
                momentData.follow
            ) View.GONE else View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentPraiseChanged(event: MomentPraiseChangedEvent) {
        // The event carries the new count and state and is the only place they change here; the
        // animation plays on both like and unlike.
        if (momentData.momentId == event.id) {
            momentData.praiseCount = event.praiseCount
            momentData.praiseState = event.isPraise
            binding.imgLike.isSelected = event.isPraise
            binding.tvLikeCount.text = if (momentData.praiseCount > 0) {
                getNumberString(momentData.praiseCount)
            } else {
                getString(R.string.like_label)
            }
            scaleAnimator.start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentRemoved(event: MomentRemovedEvent) {
        // Closes the preview when this moment is removed anywhere, including a delete made from
        // this screen.
        if (event.id == momentData.momentId) {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the updated momentData so onCreate picks it up before the intent extra after
        // recreation.
        outState.putParcelable("data", momentData)
    }

}
