/*
 * Turns an incoming push message into an in-app banner shown over the voice room screen.
 * showNotificationView picks a parser by notifyType to pull out the avatar plus a gender or family
 * badge, then showAvatarNotificationView inflates the banner on the UI thread and fills it.
 * startAnimation attaches the banner to the window's decor view and slides it down and back up,
 * and removeView detaches it. A tap removes the banner early, runs the stored action and logs the
 * click.
 */
package cool.timo.android.helper.notification

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.Timo.android.ui.utils.MoshiUtils
import com.Timo.android.ui.utils.TypeToken
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.timo.action.ActionBean
import com.timo.action.ActionUtils
import cool.timo.android.R
import cool.timo.android.action.ActionGroupChat
import cool.timo.android.databinding.ViewNotificationDefaultBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.utils.GsonConverter
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.FamilyBadgeView
import cool.timo.android.repository.model.GenderType
import cool.timo.android.ui.room.VoiceRoomActivity
import java.io.IOException

object GlobalNotificationManager {
    enum class NotifyType(val type: String) {
        ROOM("room"), CHAT("chat"), GROUP_CHAT("group_chat")
    }

    @Throws(IOException::class)
    fun showNotificationView(notification: FirebaseNotificationMessage) {
        // This check runs before every type, including group chat, which reads its fields from
        // action rather than data.
        if (notification.data.isNullOrEmpty()) return
        // A notifyType that matches none of the enum strings falls through and nothing is shown.
        when (notification.notifyType) {
            NotifyType.CHAT.type -> {
                // Malformed JSON surfaces as the declared IOException; a null result or missing
                // user just shows nothing.
                MoshiUtils.moshiBuild
                    .adapter<NotificationData.Chat>(object : TypeToken<NotificationData.Chat>() {}.type)
                    .fromJson(notification.data)?.user?.let { user ->
                        showAvatarNotificationView(
                            notification, user.avatar, user.gender
                        )
                    }
            }
            NotifyType.ROOM.type -> {
                MoshiUtils.moshiBuild
                    .adapter<NotificationData.VoiceRoom>(object : TypeToken<NotificationData.VoiceRoom>() {}.type)
                    .fromJson(notification.data)?.user?.let { user ->
                        showAvatarNotificationView(
                            notification, user.avatar, user.gender
                        )
                    }
            }
            NotifyType.GROUP_CHAT.type -> {
                // Group chat info comes from the action JSON via Gson; gender is passed as null,
                // so the gender icon stays hidden while the family badge is filled.
                val actionData: ActionBean<ActionGroupChat.GroupChatData>? = GsonConverter.fromJson(
                    notification.action,
                    object : com.google.gson.reflect.TypeToken<ActionBean<ActionGroupChat.GroupChatData>>() {}.type
                )
                actionData?.data?.let {
                    showAvatarNotificationView(
                        notification,
                        it.avatar,
                        null,
                        it.badge,
                        it.badgeBackground,
                        it.bgId,
                    )
                }
            }
        }
    }

    private fun showAvatarNotificationView(
        notifyMsg: FirebaseNotificationMessage,
        avatar: String?,
        gender: Int?,
        badge: String? = null,
        badgeBg: String? = null,
        badgeId: String? = null,
    ) {
        val activity = ActivityUtils.getTopActivity()
        // Banners are only drawn over a live VoiceRoomActivity; on any other top screen the
        // notification is dropped.
        if (!ActivityUtils.isActivityAlive(activity) || activity !is VoiceRoomActivity) {
            return
        }

        // View creation and attachment are posted to the UI thread so the caller's thread does not
        // matter.
        activity.runOnUiThread {
            val binding = ViewNotificationDefaultBinding.inflate(LayoutInflater.from(activity))
            binding.root.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
            // Slide distance covers the status bar plus the banner row, e.g. a 72px status bar and
            // dip(66) of 198px give 270px, moving the banner fully off the top.
            val height = statusBarHeight + dip(66)
            binding.spaceView.apply {
                // The spacer pushes the content below the status bar; coerceAtLeast(1) keeps it at
                // no less than one pixel when the reported height is 0.
                layoutParams.height = statusBarHeight.coerceAtLeast(1)
            }
            binding.titleTv.text = notifyMsg.title
            binding.contentTv.text = notifyMsg.body
            binding.contentTv.isVisible = !binding.contentTv.text.isNullOrEmpty()
            binding.avatarIv.load(avatar, R.drawable.placeholder_avatar)
            binding.familyBadge.setBadgeName(badge, badgeBackground = badgeBg, familyIconId = badgeId)
            // Gender codes are compared with GenderType values; null or an unknown code hides the
            // icon.
            when (gender) {
                GenderType.MALE.i -> {
                    binding.imgGender.isVisible = true
                    binding.imgGender.setImageResource(R.drawable.icon_male)
                }
                GenderType.FEMALE.i -> {
                    binding.imgGender.isVisible = true
                    binding.imgGender.setImageResource(R.drawable.icon_female)
                }
                else -> binding.imgGender.isVisible = false
            }

            binding.root.setOnClickListener {
                // The banner is removed before the action runs; the animator still ends later and
                // calls removeView again, which the indexOfChild check makes a no-op.
                removeView(binding.root)
                ActionUtils.doActionByJson(activity, notifyMsg.action, "push")
                LoggerUtils.notifyClick(notifyMsg.notifyType, notifyMsg.notifyId)
            }

            startAnimation(activity, binding.root, height)
        }
    }

    private fun removeView(view: View) {
        // The banner was inflated from the activity, so its context is expected to be that
        // activity; otherwise nothing is removed.
        val activity = view.context as? Activity ?: return
        activity.apply {
            if (isFinishing) {
                return
            }
            val decorView: ViewGroup = window.decorView as ViewGroup
            if (decorView.indexOfChild(view) != -1) {
                decorView.removeView(view)
            }
        }
    }

    private fun startAnimation(activity: Activity, view: View, height: Int) {
        val decorView: ViewGroup = activity.window.decorView as ViewGroup
        val animatorSet = AnimatorSet()
        val outAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, -height.toFloat())
            .setDuration(500L)
        val inAnimator = ObjectAnimator.ofFloat(view, "translationY", -height.toFloat(), 0f)
            .setDuration(500L)
        // Slide in, stay visible, then slide out after the delay
        animatorSet.play(outAnimator).after(inAnimator).after(3000L)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) = Unit
            // Removal happens on end so each banner leaves the decor view once the slide-out
            // finishes.
            override fun onAnimationEnd(animator: Animator) {
                removeView(view)
            }

            override fun onAnimationCancel(animator: Animator) = Unit
            override fun onAnimationRepeat(animator: Animator) = Unit
        })
        // The view is added to the decor view before the set starts, so it overlays all activity
        // content, including the status bar area.
        decorView.addView(view)
        animatorSet.start()
    }
}
