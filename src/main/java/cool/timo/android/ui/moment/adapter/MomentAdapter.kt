/*
 * Shows a feed of moments, each displayed as a single picture or an inline looping video, and
 * auto-plays the first fully visible video when the list comes to rest. The scroll listener
 * decides which video plays. notifyPlayVideo reruns it with the list's current scroll state; this
 * happens on attach, on changeHidden, and, posted to the RecyclerView, after data changes, inserts
 * and removals. rv is set only while attached, so these triggers do nothing before attach or after
 * detach. The payload overload of convert redraws only the like count and state, and taps are
 * resolved to items at tap time and forwarded to MomentClickListener.
 */
package cool.timo.android.ui.moment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import cool.timo.android.R
import cool.timo.android.databinding.ItemMomentBinding
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.getMomentTime
import cool.timo.android.inner.utils.getNumberString
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.view.TextViewSuffixWrapper
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.body.MomentData
import splitties.resources.color

/**
 * Passed as a payload to request the praise-only rebind in the three-argument convert; its value
 * matches the string literal that method tests.
 */
const val PAYLOAD_PRAISE = "payload_praise"

/**
 * videoTag is set as the play tag of each player this adapter builds, and releaseVideo only tears
 * down playback whose tag matches it, so separate lists should pass distinct tags.
 */
class MomentAdapter(
    val listener: MomentClickListener,
    val videoTag: String = "MomentAdapter"
) : BaseQuickAdapter<MomentData, BaseVBHolder<ItemMomentBinding>>(R.layout.item_moment) {

    /**
     * Sizes are in pixels. A wide box is maxPictureSize by minPictureHeight; e.g. if screenWidth()
     * is 1080 and dip(72) is 216, that is 864 by 432.
     */
    private val maxPictureSize = screenWidth() - dip(72) // 图片最大宽度
    private val minPictureHeight = maxPictureSize / 2 // 图片最小高度
    /**
     * Side of the square box used for items that are not wider than tall.
     */
    private val minPictureSize = dip(192)

    /**
     * Mirrors the value last passed to changeHidden; while true, the scroll listener pauses
     * playback instead of choosing a video.
     */
    private var isHidden = false

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; the data observer
     * and notifyPlayVideo act only while it is non-null.
     */
    private var rv: RecyclerView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // With no data items, any video playing under this adapter's tag is released and
            // nothing is started.
            if (getDefItemCount() <= 0) {
                releaseVideo()
                return
            }

            if (isHidden) {
                GSYVideoManager.onPause()
                return
            }

            // Only the idle state picks a video; while dragging or settling, current playback is
            // left as it is.
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    val manager = recyclerView.layoutManager
                    if (manager is LinearLayoutManager) {
                        var isVisibleVideo = false

                        // Only completely visible rows count, so a video partly scrolled off
                        // screen is never started.
                        var firstPosition = manager.findFirstCompletelyVisibleItemPosition()
                        val lastPosition = manager.findLastCompletelyVisibleItemPosition()

                        // Header rows come before data rows, so the scan starts after them; e.g.
                        // with one header and first visible position 0, scanning starts at 1. If
                        // that pushes the start past lastPosition, the loop is skipped and the
                        // video is released.
                        if (firstPosition < headerLayoutCount) {
                            firstPosition = headerLayoutCount
                        }
                        if (firstPosition <= lastPosition) {
                            for (index in firstPosition..lastPosition) {
                                val holder = recyclerView.findViewHolderForAdapterPosition(index)
                                if (holder is BaseVBHolder<*>) {
                                    val binding = holder.binding
                                    if (binding is ItemMomentBinding) {
                                        // A visible littlePlayer marks a row bound in video mode,
                                        // since convert hides it for picture rows; the first one
                                        // found wins and the scan stops.
                                        if (binding.littlePlayer.visibility == View.VISIBLE) {
                                            isVisibleVideo = true
                                            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                                            val player = binding.littlePlayer
                                            // A paused player resumes where it stopped; any other
                                            // state goes through startPlayLogic.
                                            if (player.currentState == GSYVideoView.CURRENT_STATE_PAUSE) {
                                                player.onVideoResume()
                                            } else {
                                                player.startPlayLogic()
                                            }
                                            break
                                        }
                                    }
                                }
                            }
                        }

                        if (!isVisibleVideo) {
                            // 没有完全可见的视频，释放播放器
                            releaseVideo()
                        }
                    }
                }
            }
        }
    }

    /**
     * Each handler posts to rv so the new rows are laid out before the visible range is read. Item
     * range changes, such as praise payload updates, are not observed and do not retrigger
     * playback.
     */
    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                rv?.post { notifyPlayVideo() }
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                rv?.post { notifyPlayVideo() }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                rv?.post { notifyPlayVideo() }
            }
        })
    }

    override fun convert(holder: BaseVBHolder<ItemMomentBinding>, item: MomentData) {
        val binding = holder.binding

        // 在线状态
        binding.onlineView.isVisible = item.isOnline()

        val momentType = item.momentType
        // Only "images" and "video" moments are shown. Any other or missing type hides the root
        // and returns early, leaving the rest of the row unbound.
        if (momentType.isNullOrEmpty() || (momentType != "images" && momentType != "video")) {
            binding.root.isVisible = false
            return
        } else {
            binding.root.isVisible = true
        }

        // The suffix wrapper is built once per description view and cached in its tag, so recycled
        // rows reuse it and only the content and collapsed state change per bind.
        val suffixWrapper = (binding.descTv.tag as? TextViewSuffixWrapper) ?: binding.descTv.run {
            TextViewSuffixWrapper(this).also { wrapper ->
                val suffix = "...    ${getString(R.string.more_button)}"
                wrapper.setSuffix(suffix)
                // Colouring starts at index 7, just past the three dots and four spaces, so only
                // the more label is coloured, and tapping it expands the text.
                wrapper.suffixColor(7, suffix.length, R.color.color_16dfdf) {
                    wrapper.expand(true)
                }

                wrapper.transition?.apply {
                    duration = 300
                }
                wrapper.setTargetLineCount(2)

                binding.descTv.tag = wrapper
            }
        }
        // Each bind resets the text to collapsed at two lines, so an expansion on a recycled view
        // does not carry over to a new item.
        suffixWrapper.setMainContent(item.content?.text?.text ?: "")
        suffixWrapper.collapse(false)

        // Missing or empty text hides the description entirely.
        binding.descTv.isVisible = item.content?.text?.text?.length?.let { it > 0 } == true

        // && binds tighter than ||, so this branch takes every "images" moment plus any "video"
        // moment whose url is missing or empty; such a video is shown as a still picture.
        if (momentType == "images" || momentType == "video" && item.content?.video?.url.isNullOrEmpty()) {
            binding.imgPhoto.isVisible = true
            binding.littlePlayer.isVisible = false
            // The player is released when a row switches to picture mode, so a recycled video row
            // stops its playback.
            binding.littlePlayer.release()

            // Only the first picture is shown. A missing url forces calculateSize(1, 0), which
            // picks the wide box.
            val imgSrc = item.content?.images?.pics?.getOrNull(0)
            if (imgSrc?.url.isNullOrEmpty()) {
                calculateSize(binding.imgPhoto, 1, 0)
            } else {
                calculateSize(binding.imgPhoto, imgSrc?.width ?: 0, imgSrc?.height ?: 0)
            }
            Glide.with(context)
                .load(imgSrc?.url)
                .centerCrop()
                .placeholder(R.color.placeholder_color)
                .error(R.drawable.error_load_picture)
                .into(binding.imgPhoto)
        } else if (momentType == "video") {
            binding.imgPhoto.isVisible = false
            binding.littlePlayer.isVisible = true
            val videoSrc = item.content!!.video!!

            calculateSize(
                binding.littlePlayer,
                videoSrc.width,
                videoSrc.height
            )
            binding.littlePlayer.playPosition = holder.bindingAdapterPosition
            binding.littlePlayer.setUp(videoSrc.url, true, null);
            binding.littlePlayer.imgThumb.load(videoSrc.cover)
            // The time is multiplied by 1000 before being passed on, so 15 becomes 15000.
            binding.littlePlayer.setTime(1000 * videoSrc.time)
        }

        // 更新点赞数量
        binding.tvLikeNums.text = getNumberString(item.praiseCount)
        // White is used when praised and colorSecondary1 otherwise; the payload path repeats the
        // same rule so both stay in step.
        binding.tvLikeNums.setTextColor(
            binding.tvLikeNums.context.color(
                if (item.praiseState) R.color.white
                else R.color.colorSecondary1
            )
        )

        // 更新评论数量
        binding.tvCommentNums.text = getNumberString(item.commentCount)

        // 更新点赞状态
        binding.imgLike.isSelected = item.praiseState

        // 更新时间
        binding.tvTime.text = getMomentTime(item.createTime)

        // 重置动画
        binding.imgBigLike.clearAnimation()
        // Any big-like animation left on a recycled view is cleared, and the icon is made
        // invisible, which keeps its space in the layout.
        binding.imgBigLike.isInvisible = true

        // 更新用户信息
        binding.imgAvatar.load(item.avatarUrl)
        binding.tvName.text = item.nickname
        // Any gender value other than the two known ones hides the icon.
        if (item.gender == GenderType.MALE.i) {
            binding.imgGender.isVisible = true
            binding.imgGender.setImageResource(R.drawable.icon_male)
        } else if (item.gender == GenderType.FEMALE.i) {
            binding.imgGender.isVisible = true
            binding.imgGender.setImageResource(R.drawable.icon_female)
        } else {
            binding.imgGender.isVisible = false
        }

        binding.familyBadge.setFamilyInfo(item.family, "moment_badge")
    }

    /**
     * Runs when payloads are given and touches only the like count, its colour and the like icon;
     * payloads other than the praise string are ignored.
     */
    override fun convert(
        holder: BaseVBHolder<ItemMomentBinding>,
        item: MomentData,
        payloads: List<Any>
    ) {
        val binding = holder.binding
        payloads.forEach {
            when (it) {
                "payload_praise" -> {
                    // 更新点赞数量
                    binding.tvLikeNums.text = getNumberString(item.praiseCount)
                    binding.tvLikeNums.setTextColor(
                        binding.tvLikeNums.context.color(
                            if (item.praiseState) R.color.white
                            else R.color.colorSecondary1
                        )
                    )

                    // The old selection must be read before it is overwritten, because it is the
                    // only record of the previous praise state.
                    val oldState = binding.imgLike.isSelected
                    // 设置为最新状态
                    binding.imgLike.isSelected = item.praiseState
                    if (!oldState && item.praiseState) {
                        // 只有从无到有执行动画
                        ScaleAnimation(
                            1.0f, 1.2f,
                            1.0f, 1.2f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                        ).apply {
                            // Scales the icon by 1.2 around its centre over 300 ms; fillAfter is
                            // not set, so it snaps back afterwards.
                            duration = 300
                        }.also {
                            binding.imgLike.startAnimation(it)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseVBHolder<ItemMomentBinding> {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        val holder =
            BaseVBHolder<ItemMomentBinding>(ItemMomentBinding.inflate(inflater, parent, false))
        holder.binding.let {
            // Each player is configured once at creation: it is not touch-controllable, caches
            // while playing, loops, and is tagged with videoTag so releaseVideo can recognise it.
            GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLooping(true)
                .setLockLand(false)
                .setPlayTag(videoTag)
                .setShowFullAnimation(false)
                .setNeedShowWifiTip(false)
                .setNeedLockFull(false)
                .setVideoAllCallBack(object : GSYSampleCallBack() {})
                .build(it.littlePlayer)
        }
        return holder
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindViewClickListener(
        viewHolder: BaseVBHolder<ItemMomentBinding>,
        viewType: Int
    ) {
        super.bindViewClickListener(viewHolder, viewType)
        val binding = viewHolder.binding

        // The detector separates a confirmed single tap from a double tap, and only the single tap
        // reaches onClickPicture.
        val detector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    getItemOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.run {
                        listener.onClickPicture(this)
                    }
                    return true
                }
            }
        )
        // Returning true consumes each touch on the picture, so the detector receives the whole
        // gesture and the root's item click is not triggered from the picture.
        binding.imgPhoto.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            true
        }
        // Callbacks that take a position receive the raw bindingAdapterPosition, which still
        // includes headers, while the item comes from the header-adjusted index.
        binding.imgMore.setOnClickListener {
            getItemOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.run {
                listener.onClickMore(this, viewHolder.bindingAdapterPosition)
            }
        }
        binding.imgLike.setOnClickListener {
            getItemOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.run {
                listener.onClickLike(this, viewHolder.bindingAdapterPosition)
            }
        }
        // Avatar and name share one handler, so both lead to onClickUserInfo.
        val userClick = {
            getItemOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.run {
                listener.onClickUserInfo(this, viewHolder.bindingAdapterPosition)
            }

        }
        binding.imgAvatar.setOnClickListener { userClick() }
        binding.tvName.setOnClickListener { userClick() }

        // Taps are forwarded only when the moment has a video url; rows bound as pictures keep the
        // player hidden.
        binding.littlePlayer.setOnClickListener {
            getItemOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.run {
                if (content?.video?.url.isNotNullOrEmpty()) {
                    listener.onClickVideo(this)
                }
            }
        }

        binding.root.setOnClickListener {
            getItemOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.run {
                listener.onClickItem(this)
            }
        }

        // The comment icon and the comment count both route to onClickComment.
        binding.imgComment.setOnClickListener {
            getItemOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.run {
                listener.onClickComment(this)
            }
        }

        binding.tvCommentNums.setOnClickListener {
            getItemOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.run {
                listener.onClickComment(this)
            }
        }
    }

    /**
     * Picks one of two fixed boxes by aspect only. w > h gives the wide box; anything else,
     * including equal sides or both zero, gives the square box. E.g. 1920x1080 gets wide and
     * 1080x1920 gets square.
     */
    private fun calculateSize(view: View, w: Int, h: Int) {
        view.layoutParams = view.layoutParams!!.apply {
            if (w > h) {
                width = maxPictureSize
                height = minPictureHeight
            } else {
                width = minPictureSize
                height = minPictureSize
            }
        }
    }

    /**
     * Only a real change reruns the playback decision, which pauses when hidden and otherwise
     * restarts the first fully visible video.
     */
    fun changeHidden(hidden: Boolean) {
        if (hidden != isHidden) {
            isHidden = hidden

            notifyPlayVideo()
        }
    }

    /**
     * Feeds the current scroll state to the scroll listener; if the list is mid-scroll, nothing
     * happens until it next goes idle.
     */
    fun notifyPlayVideo() {
        rv?.let {
            scrollListener.onScrollStateChanged(it, it.scrollState)
        }
    }

    fun releaseVideo() {
        // The player manager is shared across lists, so only playback started under this adapter's
        // tag is released.
        if (GSYVideoManager.instance().playTag == videoTag) {
            GSYVideoManager.releaseAllVideos()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        rv = recyclerView
        // Removing first keeps the listener from being added twice if the adapter is attached
        // again.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)

        notifyPlayVideo()
    }

    /**
     * Detaching drops the reference and the listener but does not release a playing video.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        rv = null
        recyclerView.removeOnScrollListener(scrollListener)
    }

    /**
     * Position arguments are adapter positions that include any header rows.
     */
    interface MomentClickListener {
        /**
         * 点击图片回调
         */
        fun onClickPicture(data: MomentData)

        /**
         * 点击视频回调
         */
        fun onClickVideo(data: MomentData)

        /**
         * 点击发表评论
         */
        fun onClickComment(data: MomentData)

        /**
         * 点击更多按钮
         */
        fun onClickMore(data: MomentData, position: Int)

        /**
         * 点击点赞按钮
         */
        fun onClickLike(data: MomentData, position: Int)

        /**
         * 点击用户详情
         */
        fun onClickUserInfo(data: MomentData, position: Int)

        /**
         * 点击单个item
         */
        fun onClickItem(data: MomentData)
    }
}
