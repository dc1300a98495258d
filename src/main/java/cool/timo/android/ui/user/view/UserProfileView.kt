/*
 * Fills a profile header inside a FrameLayout with the user's avatar, name, avatar frame, intro,
 * gender icon, ID, family badge, follow counts, visitor counts and an in-room indicator. Callers
 * push data in through setUserInfo and setVisitorCount. Call setIsOwner before setUserInfo,
 * because the online badge reads isOwner at that moment, while click handlers read it at tap time.
 * isCollapsed is shared by the "more" button and the pre-draw listener, so once a user expands the
 * intro, later setUserInfo calls keep it fully shown.
 */
package cool.timo.android.ui.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.core.view.isVisible

import cool.timo.android.R
import cool.timo.android.databinding.ViewUserProfileBinding
import cool.timo.android.helper.user.AvatarBorderHelper
import cool.timo.android.inner.utils.getNumberString
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.repository.model.VisitorCount
import cool.timo.android.ui.user.behavior.OnUserDetailClickListener
import kotlin.math.min

class UserProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var isOwner: Boolean = false
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout.
     */
    val binding = ViewUserProfileBinding.inflate(LayoutInflater.from(context), this, true)

    // whether the intro is shown collapsed to one line until "more" is tapped
    var isCollapsed = true

    init {
        // Full parent width and wrapped height; a parent that adds this view with its own params
        // replaces these.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.tvMore.setOnClickListener {
            // Expansion is one-way for this view instance, so the pre-draw listener never
            // collapses the intro again.
            isCollapsed = false
            binding.descTv.maxLines = Int.MAX_VALUE
            it.visibility = View.GONE
        }
    }

    fun setIsOwner(isOwner: Boolean) {
        this.isOwner = isOwner
    }

    fun setUserInfo(userInfo: UserInfo?) {
        // When userInfo or its userProfile is null, every profile field keeps its previous
        // content; only the counts and online badge below may change.
        userInfo?.userProfile?.let { us ->
            binding.avatarView.load(us.avatar, R.drawable.placeholder_avatar)
            binding.userNameTv.text = us.nick
            val boxId = us.boxId
            binding.userAvatarBorder.setAvatarFrameUrl(AvatarBorderHelper.getAvatarBorderUrl(boxId))
            when (us.intro.isNullOrEmpty()) {
                true -> {
                    binding.descTv.isVisible = false
                    binding.tvMore.isVisible = false
                }
                else -> {
                    binding.descTv.isVisible = true
                    // Resets to unlimited lines with "more" hidden before measuring, so lineCount
                    // reflects the full text. For example, a three-line intro reports 3, then
                    // collapses to one line and shows "more".
                    binding.descTv.maxLines = Int.MAX_VALUE
                    binding.tvMore.isVisible = false
                    binding.descTv.text = us.intro
                    // if needed, retrigger collapsing via observer
                    if (isCollapsed) binding.descTv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            try {
                                // Removed at once so the check runs for only one frame per
                                // setUserInfo call.
                                binding.descTv.viewTreeObserver.removeOnPreDrawListener(this)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (isCollapsed && binding.descTv.lineCount > 1) {
                                binding.descTv.maxLines = 1
                                binding.tvMore.isVisible = true
                                // Returning false cancels this draw pass, so the intro is never
                                // drawn at full height before the one-line relayout.
                                return false
                            }
                            return true
                        }
                    })
                }
            }
            // Any gender type other than MALE or FEMALE hides the icon.
            when (us.getGenderType()) {
                GenderType.MALE -> {
                    binding.imgOnlyGender.isVisible = true
                    binding.imgOnlyGender.setImageResource(R.drawable.icon_blue_male)
                }
                GenderType.FEMALE -> {
                    binding.imgOnlyGender.isVisible = true
                    binding.imgOnlyGender.setImageResource(R.drawable.icon_pink_female)
                }
                else -> {
                    binding.imgOnlyGender.isVisible = false
                }
            }
            binding.tvNo.text = "ID："+us.no
            binding.familyBadgeHeader.setFamilyInfo(userInfo.family)
        }
        // Counts update whenever userInfo is non-null, even if userProfile is null.
        if (userInfo != null) {
            binding.followedTv.text = getNumberString(userInfo.followerNum)
            binding.followersTv.text = getNumberString(userInfo.fansNum)
        }
        // Hidden for the owner, and when userInfo is null or not online.
        binding.onlineView.isVisible = !isOwner && userInfo?.isOnline() == true
    }

    fun setVisitorVisible(visible: Boolean) {
        binding.llVisitor.isVisible = visible
    }

    fun setVisitorCount(visitorCount: VisitorCount?) {
        // A null visitorCount shows 0 visitors.
        binding.tvVisitors.text = getNumberString(visitorCount?.recordCount ?: 0)
        // Capped at 99, so 150 unread shows "+99 ", and a null or zero count hides the badge.
        val unreadCount = min(visitorCount?.unreadCount ?: 0, 99)
        if (unreadCount > 0) {
            binding.tvNewVisitor.isVisible = true
            binding.tvNewVisitor.text = "+$unreadCount "
        } else {
            binding.tvNewVisitor.isVisible = false
            binding.tvNewVisitor.text = null
        }
    }

    /**
     * Following, follower, visitor and avatar taps only reach the listener when isOwner is true,
     * checked at tap time. ID and room taps reach it for everyone.
     */
    fun setOnUserDetailClickListener(listener: OnUserDetailClickListener?) {
        binding.llFollowing.setOnClickListener {
            if (isOwner) listener?.onClickFollowedPage(it)
        }
        binding.llFollower.setOnClickListener {
            if (isOwner) listener?.onClickFollowersPage(it)
        }
        binding.llVisitor.setOnClickListener {
            if (isOwner) listener?.onClickVisitorPage(it)
        }
        binding.avatarView.setOnClickListener {
            if (isOwner) listener?.onClickAvatar()
        }
        binding.layoutId.setOnClickListener {
            listener?.onClickId()
        }
        binding.layoutInRoom.setOnClickListener {
            listener?.onClickRoom()
        }
    }

    fun changeInRoomVisible(visible: Boolean) {
        binding.layoutInRoom.isVisible = visible
        if (visible) {
            binding.imgInRoom.loadApng(R.raw.in_room_animation)
        } else {
            // Clears the image so the animation no longer shows while the layout is hidden.
            binding.imgInRoom.setImageDrawable(null)
        }
    }

}
