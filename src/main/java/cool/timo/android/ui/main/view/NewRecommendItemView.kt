/*
 * Binds one RoomRecommend to a recommended-room card. update chooses the background, type icon and
 * label by room type, then fills five seat avatars, the occupant count, the room name, an optional
 * owner number and a publishing animation. Since update can run again on the same view, each
 * branch sets mask, alpha and visibility explicitly so that nothing from an earlier bind carries
 * over. showPublishTips shows a tips bubble and schedules its own hide. hidePublishTips and
 * onDetachedFromWindow cancel that pending hide through hideTipsRunnable, the only state kept
 * between calls.
 */
package cool.timo.android.ui.main.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.core.view.isVisible
import cool.timo.android.R
import cool.timo.android.databinding.ItemNewRecommendRoomBinding
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.initCap
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.inner.view.CircleImageView
import cool.timo.android.inner.view.adapter.RecyclerViewItem
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.RoomRecommend
import kotlin.math.min

// 推荐房间UI
class NewRecommendItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RecyclerViewItem<RoomRecommend, Any> {

    /**
     * Inflated with attachToParent true, so the layout root becomes a child of this FrameLayout
     * and binding.root is that child, not this view.
     */
    private val binding: ItemNewRecommendRoomBinding =
        ItemNewRecommendRoomBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Seat slots in display order: slot i shows data.allUsers[i], so at most five users appear.
     */
    private val micAvatarViews: List<CircleImageView> = mutableListOf(
        binding.micAvatarIv1,
        binding.micAvatarIv2,
        binding.micAvatarIv3,
        binding.micAvatarIv4,
        binding.micAvatarIv5,
    )

    /**
     * Pending auto-hide for the tips bubble. It is non-null only between showPublishTips and the
     * hide or cancel, which lets removeHideTips remove exactly that callback.
     */
    private var hideTipsRunnable: Runnable? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Lets children draw outside this view's bounds.
        clipChildren = false
    }

    @SuppressLint("SetTextI18n")
    override fun update(data: RoomRecommend?, position: Int, additional: Any?) {
        // Null data returns early, so the card keeps whatever the previous bind displayed.
        if (data == null) {
            return
        }

        val isGameType = data.roomInfo.isGameType()
        binding.ownerTv.setVisible(isGameType)

        if (data.roomInfo.isChatType()) {
            binding.imgBgMask.setVisible(false)
            // A background is picked at random on every bind, so the same room may get a different
            // card after it is bound again.
            binding.imgBg.setImageResource(newChatRoomItemBg.random())
            binding.imgRoomType.setImageResource(R.drawable.icon_chat_mode)
            binding.tvRoomType.setText(R.string.chat_room_label)
            binding.imgBg.alpha = 1f
        } else if (data.roomInfo.isFamilyType()) {
            binding.imgBgMask.setVisible(true)
            binding.imgBg.load(data.family?.avatar)
            binding.imgBg.alpha = 0.1f
            binding.imgRoomType.setImageResource(R.drawable.icon_family_room_type)
            binding.tvRoomType.setText(R.string.family_label)
        } else {
            binding.imgBgMask.setVisible(false)
            binding.imgBg.alpha = 1f
            binding.imgBg.setImageResource(newGameRoomItemBg.random())
            binding.imgRoomType.setImageResource(R.drawable.icon_mlbb_logo_card)
            binding.tvRoomType.setText(R.string.mlbb_game_title_label)
            // Text is "<client type> · <levels>". A null level list uses the owner's level name,
            // an empty list uses the unlimited label, one entry uses its own name, and more
            // entries join the first and last, e.g. [A, B, C] gives "A - C".
            binding.ownerTv.text =
                "${data.roomInfo.clientType.initCap()} · ${data.roomInfo.roomSkillLevels.let {
                    when {
                        it == null -> data.ownerInfo?.levelName
                        it.isEmpty() -> getString(R.string.unlimit_label)
                        it.size == 1 -> it[0].levelName
                        else -> "${it.first().levelName} - ${it.last().levelName}"
                    }
                }}"
            binding.ownerTv.setVisible(!binding.ownerTv.text.isNullOrEmpty())
        }

        val list = data.allUsers
        // Every slot is made visible again. A missing index shows the empty-seat icon with a fully
        // transparent border; otherwise the avatar gets one border color for MALE and another for
        // any other gender value.
        micAvatarViews.forEachIndexed { index, imageView ->
            imageView.setVisible(true)
            val userInfo = list?.getOrNull(index)
            when {
                userInfo == null -> {
                    imageView.setImageResource(R.drawable.icon_chat_room_seat)
                    imageView.setBorderColor(Color.parseColor("#00000000"))
                }
                else -> {
                    imageView.load(userInfo.avatar, placeholder = R.drawable.placeholder_avatar)
                    imageView.setBorderColor(Color.parseColor(if (userInfo.gender == GenderType.MALE.i) "#48C0DA" else "#FF5FBF"))
                }
            }
        }
        // For example, a total of 5 hides the count, 7 shows "7", and 150 is capped to "99".
        if (data.total > 5) {
            binding.tvCount.setVisible(true)
            binding.tvCount.text = min(data.total, 99).toString()
        } else {
            binding.tvCount.setVisible(false)
        }

        binding.roomNameTv.setCustomText(data.roomInfo.roomName)
        // The owner number is shown only when isAuditUser returns true.
        if (CurrentUserHelper.isAuditUser()) {
            binding.tvHostUid.text = "No:${data.ownerInfo?.no}"
            binding.tvHostUid.setVisible(true)
        } else {
            binding.tvHostUid.setVisible(false)
        }

        // 发布状态指示
        val publishing = data.roomInfo.isPublishing()
        // Acts only when the wanted state differs from the current visibility, so binding a room
        // again while it is still publishing does not restart the animation.
        if (publishing != binding.lottiePublishing.isVisible) {
            binding.lottiePublishing.setVisible(publishing)
            if (publishing) {
                if (!binding.lottiePublishing.isAnimating)
                    binding.lottiePublishing.playAnimation()
            } else {
                binding.lottiePublishing.cancelAnimation()
                // Rewinds to the first frame so the next start plays from the beginning; the tips
                // bubble is hidden along with the indicator.
                binding.lottiePublishing.progress = 0f
                hidePublishTips()
            }
        }
    }

    /**
     * Returns the card root's rectangle in window coordinates. For example, location (10, 200)
     * with size 300×150 gives (10, 200, 310, 350); before layout, width and height are 0.
     */
    fun getContentBounds(): RectF {
        val loc = IntArray(2)
        binding.root.getLocationInWindow(loc)
        return RectF(
            loc[0].toFloat(),
            loc[1].toFloat(),
            (loc[0] + binding.root.width).toFloat(),
            (loc[1] + binding.root.height).toFloat(),
        )
    }

    /**
     * Cancels the pending hide so it does not run after detach, and hides the bubble.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hidePublishTips()
    }

    /**
     * Cancels any earlier pending hide first, so repeated calls keep a single timer that counts
     * from the latest call.
     */
    fun showPublishTips() {
        removeHideTips()
        val r = Runnable { hidePublishTips() }
        hideTipsRunnable = r
        binding.layoutTips.setVisible(true)
        // Grows from zero to full size around a pivot on the top edge at x = 1 − dip(24f)/width.
        // For example, 72 px over a width of 240 gives 0.7, which is 72 px in from the right edge.
        val sa = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF,
            1f - dip(24f) / binding.layoutTips.width.toFloat(), Animation.RELATIVE_TO_SELF,
            0f
        )
        sa.duration = 800L
        binding.layoutTips.startAnimation(sa)
        // Fires 5 s after the 800 ms grow animation ends.
        postDelayed(r, 5000L + 800L)
    }

    private fun hidePublishTips() {
        removeHideTips()
        // INVISIBLE keeps the bubble's layout space and width, which showPublishTips divides by on
        // the next show.
        binding.layoutTips.visibility = View.INVISIBLE
    }

    /**
     * Removes only the callback this view posted and clears the reference.
     */
    private fun removeHideTips() {
        hideTipsRunnable?.let {
            removeCallbacks(it)
            hideTipsRunnable = null
        }
    }
}
