/*
 * Shows one moment with its comment list. The activity reads the moment id from its launch intent,
 * and on pull-to-refresh it fetches the moment, renders it into a separate detail layout used as
 * the list header, and then reloads comments from the first page. An input bar at the bottom posts
 * either a top-level comment or a reply to the comment held in selectComment, and the view model
 * callbacks patch the adapter and the comment count in place. EventBus handlers keep the follow
 * button, the like state and the removal of the moment in step with other screens. The header's
 * video player is paused, resumed and released with the activity lifecycle, but only while it is
 * visible.
 */
package cool.timo.android.ui.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import cool.timo.android.R
import cool.timo.android.databinding.ActivityMomentDetailBinding
import cool.timo.android.databinding.LayoutMomentDetailBinding
import cool.timo.android.event.FollowedEvent
import cool.timo.android.event.MomentPraiseChangedEvent
import cool.timo.android.event.MomentRemovedEvent
import cool.timo.android.event.UnfollowedEvent
import cool.timo.android.helper.FollowActionHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.getMomentTime
import cool.timo.android.inner.utils.getNumberString
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.model.body.MomentCommentContent
import cool.timo.android.repository.model.body.MomentData
import cool.timo.android.ui.moment.adapter.CommentListAdapter
import cool.timo.android.ui.moment.viewmodel.MomentViewModel
import cool.timo.android.ui.user.activity.UserDetailActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import splitties.resources.color

class MomentDetailActivity : BaseActivity() {

    /**
     * Activity-scoped view model that sends the praise toggle, new comments and replies.
     */
    val viewMode by viewModels<MomentViewModel>()
    /**
     * Null until the first successful refresh, so every click handler that reads it does nothing
     * before the moment has loaded.
     */
    private var momentData: MomentData? = null
    /**
     * Taken from the "data" extra; a missing or non-positive id makes onCreate finish before any
     * view is wired.
     */
    private var momentId: Long = 0
    /**
     * Read from the "action" extra in onCreate.
     */
    var autoComment = false

    val binding: ActivityMomentDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMomentDetailBinding.inflate(layoutInflater)
    }
    val adapter: CommentListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CommentListAdapter()
    }
    /**
     * Inflated on its own rather than as part of the activity layout; refreshMomentDetail attaches
     * its root as the adapter header.
     */
    private val momentDetailBinding: LayoutMomentDetailBinding by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        LayoutMomentDetailBinding.inflate(layoutInflater)
    }

    /**
     * Width of the box for landscape media, with half of it as the height; for example a 1080 px
     * screen where dip(72) is 216 px gives 864 by 432 px.
     */
    private val maxPictureSize = screenWidth() - dip(72)
    private val minPictureHeight = (maxPictureSize / 2)
    /**
     * Portrait or square media gets a square box of this side.
     */
    private val minPictureSize = dip(192)

    override fun isRegisterEventBus() = true

    override fun getNavigationBarColorId() = R.color.color_17181a

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A default of -1 covers a missing extra, and the null check covers a missing intent, so
        // both cases end in finish().
        momentId = intent?.getLongExtra("data", -1) ?: -1
        if (momentId <= 0) {
            finish()
            return
        }
        autoComment = intent?.getBooleanExtra("action", false) ?: false
        // The flag is read once and then removed from the intent.
        if (autoComment) {
            intent?.removeExtra("action")
        }

        // initial view
        initView()
        initDetailView()
        binding.refreshLayout.autoRefresh()
        // When the keyboard hides, the reply target is dropped and the hint restored, so the next
        // send becomes a top-level comment.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            if (!KeyboardUtils.isSoftInputVisible(this)) {
                selectComment = null
                binding.layoutKeyboard.edtInput.clearFocus()
                binding.layoutKeyboard.edtInput.hint =
                    getString(R.string.comment_moment_hint)
            }
        }

        binding.refreshLayout.autoRefresh()
        // Gives the player an empty source until refreshMomentDetail sets the real video url.
        momentDetailBinding.littlePlayer.setUp("", true, null)
    }

    private fun initDetailView() {
        momentDetailBinding.apply {
            imgAvatar.setOnClickListener {
                // A missing author id counts as -1 and fails the check, so the !! below only runs
                // on a positive id.
                if ((momentData?.authorId ?: -1L) > 0) {
                    UserDetailActivity.start(
                        this@MomentDetailActivity,
                        momentData!!.authorId!!,
                        "moment_detail"
                    )
                }
            }
            // Touch gestures are off and playback loops with caching; taps are handled by the
            // click listener below instead.
            val gsyVideoOption = GSYVideoOptionBuilder()
            gsyVideoOption.setIsTouchWiget(false)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLooping(true)
                .setLockLand(false)
                .setPlayTag("MomentDetailActivity")
                .setShowFullAnimation(false)
                .setNeedShowWifiTip(false)
                .setNeedLockFull(false)
                .setVideoAllCallBack(MomentDetailVideoCallBack())
                .build(littlePlayer)
            // Tapping the video or the photo opens the full preview of the whole moment.
            littlePlayer.setOnClickListener {
                momentData?.let { data ->
                    MomentPreviewActivity.start(this@MomentDetailActivity, data)

                }
            }
            imgPhoto.setOnClickListener {
                momentData?.let { data ->
                    MomentPreviewActivity.start(this@MomentDetailActivity, data)
                }
            }
            // Only sends the toggled praise state; the icon and count change later in
            // onMomentPraiseChanged when a matching event arrives.
            imgLike.setOnClickListener {
                momentData?.let { data ->
                    viewMode.postPraise(data, !data.praiseState, true)
                }
            }
            layoutEmpty.tvEmpty.setText(R.string.no_comment_desc)
        }
    }

    private fun initView() {
        binding.apply {
            // Paging starts disabled; when enabled, each load-more call requests the page after
            // nextCommentId.
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setOnRefreshListener {
                refreshMoment()
            }
            refreshLayout.setOnLoadMoreListener {
                loadComment(false)
            }
            rvMoment.layoutManager = LinearLayoutManager(
                this@MomentDetailActivity, LinearLayoutManager.VERTICAL, false
            )
            rvMoment.adapter = adapter

            adapter.listener = MomentDetailListener(this@MomentDetailActivity)

            imgBack.setOnClickListener {
                finish()
            }
            // The author of the moment gets the delete dialog; anyone else gets the report dialog.
            imgMore.setOnClickListener {
                momentData?.let {
                    if (it.authorId == CurrentUserHelper.getCurrentUserId()) {
                        showDeleteMomentDialog(it)
                    } else {
                        showReportMomentDialog(it)
                    }
                }
            }
            layoutKeyboard.imgMyselfAvatar.load(
                CurrentUserHelper.getCurrentUserAvatar(), R.drawable.placeholder_avatar
            )
            layoutKeyboard.imgSend.setOnClickListener {
                postComment()
            }
            layoutKeyboard.edtInput.hint = getString(R.string.comment_moment_hint)
            layoutKeyboard.edtInput.addTextChangedListener(MomentDetailTextWatcher(binding))
            // Any editor action posts the comment and the event is always reported as consumed.
            layoutKeyboard.edtInput.setOnEditorActionListener { v, actionId, event ->
                postComment()
                true
            }
        }
    }

    /**
     * Clears the reply target and restores the hint as well as hiding the keyboard, so the next
     * send goes to the moment itself.
     */
    override fun hideSoftInput() {
        selectComment = null
        KeyboardUtils.hideSoftInput(binding.layoutKeyboard.edtInput)
        binding.layoutKeyboard.edtInput.clearFocus()
        binding.layoutKeyboard.edtInput.hint =
            getString(R.string.comment_moment_hint)
    }

    /**
     * When non-null, postComment sends a reply to this comment instead of a new comment;
     * hideSoftInput, showCommentKeyboards and the keyboard-hidden listener set it back to null.
     */
    var selectComment: MomentCommentContent? = null

    /**
     * Text is trimmed first, so input of only spaces sends nothing; nothing is sent before
     * momentData has loaded either.
     */
    private fun postComment() {
        val content = binding.layoutKeyboard.edtInput.text?.toString()?.trim()
        val data = momentData ?: return
        if (content.isNullOrEmpty()) {
            return
        }
        // Captured before the request so that clearing selectComment while it is in flight does
        // not change which comment receives the reply fields.
        val select = selectComment
        if (select == null) {
            viewMode.postComment(data, content) {
                binding.layoutKeyboard.edtInput.setText(null)
                hideSoftInput()
                it?.let {
                    // A new comment goes to the top of the list; the count then moves from, say, 5
                    // to 6, the empty view is hidden, and the scroll is posted so it runs after
                    // the adapter change.
                    if (adapter.data.isEmpty()) {
                        adapter.addData(it)
                    } else {
                        adapter.addData(0, it)
                    }
                    momentData?.let { d -> changeCommentNums(d.commentCount + 1) }
                    changeEmptyVisible(false)
                    binding.root.post {
                        binding.rvMoment.smoothScrollToPosition(0)
                    }
                }
            }
        } else {
            viewMode.replyComment(select, content) {
                binding.layoutKeyboard.edtInput.setText(null)
                it?.let {
                    // The reply response is copied into the selected comment object in place, and
                    // the whole list is redrawn because the comment's position is not tracked; the
                    // comment count is left unchanged.
                    select.apply {
                        isReply = true
                        replyAvatarUrl = it.replyAvatarUrl
                        replyGender = it.replyGender
                        replyUserId = it.replyUserId
                        replyNickname = it.replyNickname
                        replyNum = it.replyNum
                        replyCreateTime = it.createTime
                        replyContent = it.content
                    }
                    adapter.notifyDataSetChanged()
                }
                hideSoftInput()
            }
        }
    }

    /**
     * On success with data, the header is rendered first and comments are then reloaded from the
     * first page; on error or failure only the refresh spinner is stopped.
     */
    private fun refreshMoment() {
        sendHttpRequestOnCallBack(lifecycleScope, { getMoment(momentId) }, true, httpResponseListener = {
            onSucceed = { data ->
                data?.let { refreshMomentDetail(it); loadComment(true) }
            }
            onError = {
                binding.refreshLayout.finishRefresh()
            }
            onFailed = { _, _, _ ->
                binding.refreshLayout.finishRefresh()
            }
        })
    }

    /**
     * Paging cursor for comments; 0 asks for the first page and loadComment(true) resets it to 0.
     */
    var nextCommentId: Long = 0

    private fun loadComment(isRefresh: Boolean) {
        if (isRefresh) {
            nextCommentId = 0
        }
        sendHttpRequestOnCallBack(
            lifecycleScope, { getCommentList(momentId, nextCommentId) },
            true,
            httpResponseListener = LoadCommentListener(isRefresh, this)
        )
    }

    fun refreshMomentDetail(data: MomentData) {
        momentData = data
        // The header view is added only once, so later refreshes update the same view instead of
        // stacking copies.
        if (!adapter.hasHeaderLayout()) {
            adapter.addHeaderView(momentDetailBinding.root)
        }
        momentDetailBinding.apply {
            tvMomentDetail.text = data.content?.text?.text
            // Hides the text block when the moment has no text, for example a moment that is only
            // a picture.
            tvMomentDetail.visibility = if (tvMomentDetail.text.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            imgAvatar.load(
                data.avatarUrl,
                R.drawable.placeholder_avatar
            )
            tvName.text = data.nickname
            tvTime.text = getMomentTime(data.createTime)
            // The follow button shows only for someone else's moment that the user does not follow
            // yet; the follow event handlers reapply the same rule.
            tvFollow.visibility = if ((data.authorId != CurrentUserHelper.getCurrentUserId()) && !data.follow) {
                View.VISIBLE
            } else {
                View.GONE
            }
            familyBadge.setFamilyInfo(data.family, "moment_badge")
            val type = data.momentType
            // The url is only read for video moments, so for every other type it stays null.
            val videoUrl = if (type == "video") {
                data.content?.video?.url
            } else null
            // a video moment without a url falls back to the picture view
            if (type == "images"
                || (type == "video" && videoUrl.isNullOrEmpty())
            ) {
                imgPhoto.visibility = View.VISIBLE
                littlePlayer.visibility = View.GONE
                littlePlayer.release()
                // Only the first picture is shown; without a url, calculateSize(1, 0) has width
                // greater than height and picks the landscape box.
                val picture = data.content?.images?.pics?.getOrNull(0)
                val url = picture?.url
                if (url.isNullOrEmpty()) {
                    calculateSize(imgPhoto, 1, 0)
                } else {
                    calculateSize(imgPhoto, picture!!.width, picture.height)
                }
                Glide.with(this@MomentDetailActivity)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.color.placeholder_color)
                    .error(R.drawable.error_load_picture)
                    .into(imgPhoto)

            } else if (type == "video") {
                imgPhoto.visibility = View.GONE
                littlePlayer.visibility = View.VISIBLE
                // Reaching this branch means videoUrl was non-empty, so content and video are
                // non-null here.
                val video = data.content!!.video!!
                calculateSize(littlePlayer, video.width, video.height)
                littlePlayer.setUp(video.url ?: "", true, null)
                littlePlayer.imgThumb.load(video.cover)
                littlePlayer.setTime(video.time * 1000)
                // The show type is static library state; onResume sets it again before playback
                // resumes.
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                littlePlayer.startPlayLogic()
            }

            tvLikeNums.text = getNumberString(data.praiseCount)
            tvLikeNums.setTextColor(
                tvLikeNums.context.color(
                    if (data.praiseState) R.color.white else R.color.colorSecondary1
                )
            )
            imgLike.isSelected = data.praiseState

            tvCommentNums.text = getNumberString(data.commentCount)
            tvCommentTitle.text =
                getString(R.string.comment_number_label, data.commentCount.toString())

            // These listeners are set again on each refresh, and the follow listener reads
            // momentData when clicked rather than the data passed in.
            imgComment.setOnClickListener { showCommentKeyboards() }
            tvCommentNums.setOnClickListener { showCommentKeyboards() }
            tvFollow.setOnClickListener {
                momentData?.authorId?.let {
                    FollowActionHelper.onClickFollowBtn(false, it)
                        .observe(this@MomentDetailActivity) { }
                }
            }
        }
    }

    fun showCommentKeyboards() {
        selectComment = null
        binding.layoutKeyboard.edtInput.hint =
            getString(R.string.comment_moment_hint)
        KeyboardUtils.showSoftInput(binding.layoutKeyboard.edtInput)
    }


    /**
     * Updates the stored count and both views that show it, so the header count and the section
     * title stay equal.
     */
    fun changeCommentNums(nums: Int) {
        momentData?.let {
            it.commentCount = nums
            momentDetailBinding.tvCommentNums.text = getNumberString(it.commentCount)
            momentDetailBinding.tvCommentTitle.text =
                getString(R.string.comment_number_label, it.commentCount.toString())
        }
    }

    fun changeEmptyVisible(isVisible: Boolean) {
        momentDetailBinding.layoutEmpty.root.visibility = if (isVisible) {
            View.VISIBLE
        } else View.GONE
    }


    /**
     * Only compares width with height: 1920 by 1080 gets the wide box, while 1080 by 1920 or 1000
     * by 1000 gets the 192 dp square, and the exact ratio is not kept.
     */
    private fun calculateSize(view: View, w: Int, h: Int) {
        val layoutParam = view.layoutParams
        if (w > h) {
            layoutParam.width = maxPictureSize
            layoutParam.height = minPictureHeight
        } else {
            layoutParam.width = minPictureSize
            layoutParam.height = minPictureSize
        }
        view.layoutParams = layoutParam
    }


    /**
     * The option list holds a single delete entry, so any selection opens the confirm dialog, and
     * the confirm action is wired to its negative button.
     */
    private fun showDeleteMomentDialog(data: MomentData) {
        OptionsDialog.show(
            supportFragmentManager, null, arrayListOf(
                OptionItem(getString(R.string.delete_button), "#FE6666")
            ), null
        ) { pos, state ->
            ConfirmDialog.show(
                supportFragmentManager,
                getString(R.string.confirm_delete_moment_desc),
                null,
                negativeText = getString(R.string.confirm_button_text),
                onClickNegative = DeleteMomentConfirmListener(this@MomentDetailActivity, data)
            )
        }
    }

    /**
     * Reporting takes two steps: the single report option opens a second list of reasons, and the
     * choice goes to ReportMomentOptionListener.
     */
    private fun showReportMomentDialog(data: MomentData) {
        OptionsDialog.show(
            supportFragmentManager, null, arrayListOf(
                OptionItem(getString(R.string.report_button))
            ), null
        ) { pos, state ->
            OptionsDialog.show(
                supportFragmentManager, null, arrayListOf(
                    OptionItem(getString(R.string.report_reason_ads_spam)),
                    OptionItem(getString(R.string.report_reason_sexual_content)),
                    OptionItem(getString(R.string.report_reason_violent_content)),
                    OptionItem(getString(R.string.report_reason_hateful_speech)),
                    OptionItem(getString(R.string.report_reason_other))
                ), null, ReportMomentOptionListener(this@MomentDetailActivity, data)
            )
        }
    }

    /**
     * Playback is only touched when the player is showing, which is the case only for video
     * moments with a url.
     */
    override fun onPause() {
        super.onPause()
        if (momentDetailBinding.littlePlayer.visibility == View.VISIBLE) {
            momentDetailBinding.littlePlayer.currentPlayer.onVideoPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (momentDetailBinding.littlePlayer.visibility == View.VISIBLE) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
            // A paused video resumes where it stopped; in any other state playback is started
            // again from the play logic.
            if (momentDetailBinding.littlePlayer.currentState == GSYVideoView.CURRENT_STATE_PAUSE) {
                momentDetailBinding.littlePlayer.currentPlayer.onVideoResume()
            } else {
                momentDetailBinding.littlePlayer.currentPlayer.startPlayLogic()
            }
        }
    }

    /**
     * Releases the player only when it is visible; for picture moments refreshMomentDetail has
     * already released it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (momentDetailBinding.littlePlayer.visibility == View.VISIBLE) {
            momentDetailBinding.littlePlayer.currentPlayer.release()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowedEvent(event: FollowedEvent) {
        momentData?.apply {
            // Events about other users are ignored; for this author the follow flag is updated and
            // the button visibility recomputed with the same rule as in refreshMomentDetail.
            if (authorId != null && authorId == event.targetUserId) {
                momentData?.follow = true
                momentDetailBinding.tvFollow.visibility =
                    if ((authorId != CurrentUserHelper.getCurrentUserId()) && !follow) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnfollowedEvent(event: UnfollowedEvent) {
        momentData?.apply {
            // Same as onFollowedEvent but clears the flag, so the button reappears for someone
            // else's moment.
            if (authorId != null && authorId == event.targetUserId) {
                momentData?.follow = false
                momentDetailBinding.tvFollow.visibility =
                    if ((authorId != CurrentUserHelper.getCurrentUserId()) && !follow) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentPraiseChanged(event: MomentPraiseChangedEvent) {
        momentData?.also { data ->
            if (data.momentId == event.id) {
                data.praiseCount = event.praiseCount
                data.praiseState = event.isPraise
                momentDetailBinding.imgLike.isSelected = data.praiseState
                // A count of zero or below is shown as "0".
                momentDetailBinding.tvLikeNums.text = if (data.praiseCount > 0) {
                    getNumberString(data.praiseCount)
                } else "0"
                momentDetailBinding.tvLikeNums.setTextColor(
                    momentDetailBinding.tvLikeNums
                        .context.color(
                            if (data.praiseState) R.color.white else R.color.colorSecondary1
                        )
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentRemoved(event: MomentRemovedEvent) {
        // Closes the screen when this moment is removed, whichever screen removed it.
        if (event.id == momentId) {
            finish()
        }
    }

    companion object {
        /**
         * Does nothing when the context, the data or its momentId is null; otherwise it forwards
         * to the id-based overload.
         */
        fun start(context: Context?, data: MomentData?, autoComment: Boolean = false) {
            context ?: return
            data ?: return
            data.momentId ?: return
            start(context, data.momentId, data.authorId, autoComment)
        }

        fun start(
            context: Context?,
            momentId: Long?,
            authorId: Long?,
            autoComment: Boolean = false
        ) {
            context ?: return
            // Without a context or moment id no intent is sent, so the activity never sees a
            // missing id from this path.
            momentId ?: return
            val intent = Intent(context, MomentDetailActivity::class.java)
            intent.putExtra("data", momentId)
            intent.putExtra("action", autoComment)
            context.startActivity(intent)
            // The detail view is logged only when the author id is known, after the activity has
            // been started.
            if (authorId != null) {
                LoggerUtils.momentsDetail(authorId)
            }
        }
    }
}
