/*
 * Shows a banner at the top of an activity that invites the user into a room, slides it in from
 * above, and takes it away again by timer, close button or upward swipe. loadData fills the
 * avatar, name, gender icon and room-type styling, and wires the join button to the listener. show
 * sets the countdown seconds and only then adds the view to the decor view, because attaching
 * builds the CountDownTimer from countDownTime. dismiss slides the banner out, tells the listener
 * and removes the view, and detaching cancels the timer. The isAnimation and downY fields, shared
 * by the touch methods, decide whether a drag is tracked.
 */
package cool.timo.android.ui.room.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.gyf.immersionbar.ImmersionBar

import cool.timo.android.R
import cool.timo.android.databinding.ViewInviteJoinRoomBinding
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.getString
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.SimpleRoomInfo
import cool.timo.android.repository.model.SimpleUser

import kotlin.math.abs
import kotlin.math.min

//引导用户进入房间消息通知View
class InviteJoinRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    private val binding: ViewInviteJoinRoomBinding =
        ViewInviteJoinRoomBinding.inflate((context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater),
            this,
            true)

    private var timer: CountDownTimer? = null
    private var dismissAnimator: ValueAnimator? = null

    /**
     * Height of the banner and the distance it slides. For example, with screenWidth 1080, dip(32)
     * at 96 and dip(12) at 36, (1080 - 96) / 2.25 + 36 = 473.33, which truncates to 473. The
     * status bar height is added in init.
     */
    private var viewHeight = (((screenWidth() - dip(32)) / 2.25) + dip(12)).toInt()
    /**
     * Seconds to show the banner, set by show. onTick then overwrites it with the remaining whole
     * seconds.
     */
    private var countDownTime = 0
    /**
     * True while a slide animation runs, and dispatchTouchEvent then skips drag tracking. dismiss
     * sets it and never clears it.
     */
    private var isAnimation = false
    /**
     * Raw Y of the current touch-down. 0 means no drag is being tracked.
     */
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(context)
        // The status bar height goes into both the slide distance and the top padding, so the
        // content sits below the status bar and the banner is hidden fully when off screen.
        viewHeight += statusBarHeight
        binding.root.setPadding(binding.root.paddingLeft,
            statusBarHeight,
            binding.root.paddingRight,
            binding.root.paddingBottom)

        binding.imgClose.setOnClickListener {
            dismiss()
        }

        binding.imgInRoom.loadApng(R.raw.in_room_animation)
    }

    fun loadData(user: SimpleUser, roomId: Long, roomInfo: SimpleRoomInfo?) {
        binding.avatar.load(user.avatar, R.drawable.placeholder_avatar)

        var name = user.nick
        // Null or empty nicks become "". Names longer than 6 characters are cut, so "Alexander"
        // becomes "Alexan...".
        name = if (name.isNullOrEmpty()) {
            ""
        } else {
            if (name.length > 6) {
                name.substring(0, 6) + "..."
            } else {
                name
            }
        }

        binding.imgGender.apply {
            when (user.genderType) {
                GenderType.MALE -> {
                    visibility = VISIBLE
                    setImageResource(R.drawable.icon_male)
                }
                GenderType.FEMALE -> {
                    visibility = VISIBLE
                    setImageResource(R.drawable.icon_female)
                }
                else -> visibility = GONE
            }
        }
        binding.tvUserName.text = name
        // The leading space keeps the description apart from the user name shown next to it.
        binding.tvTitle.text = " ${getString(R.string.invite_join_room_msg_desc)}"
        // listener is read at click time, so a listener set after loadData still receives the
        // join.
        binding.tvGo.setOnClickListener {
            listener?.onClickJoin(roomId)
        }

        binding.tvContent.text = roomInfo?.roomName

        // A null roomInfo or a non-chat room takes the game styling.
        if (roomInfo?.isChatType() == true) {
            binding.background.setImageResource(R.drawable.bg_invite_join_room_chat)
            binding.imgRoomType.setImageResource(R.drawable.icon_room_chat_logo)
            (binding.imgRoomType.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = dip(13.5f).toInt()
                width = dip(65)
                marginStart = dip(12.5f).toInt()
                topMargin = dip(10)
                // The params are set again so the changed size and margins take effect.
                binding.imgRoomType.layoutParams = this
            }
        } else {
            binding.background.setImageResource(R.drawable.bg_invite_join_room_game)
            binding.imgRoomType.setImageResource(R.drawable.icon_room_game_logo)
            (binding.imgRoomType.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = dip(16)
                width = dip(50)
                marginStart = dip(16)
                topMargin = dip(12)
                binding.imgRoomType.layoutParams = this
            }
        }
    }

    /**
     * Does nothing unless the context is an Activity whose decor view is a ViewGroup.
     * countDownTime must be set before addView, because attaching to an already attached decor
     * view runs onAttachedToWindow, which reads it.
     */
    fun show(dismissSeconds: Int) {
        if (context is Activity) {
            val decorView = (context as Activity).window?.decorView
            if (decorView is ViewGroup) {
                countDownTime = dismissSeconds
                isAnimation = true
                // The view starts a full viewHeight above its place and slides down to 0 in 200
                // ms.
                ObjectAnimator.ofFloat(this, "translationY", -viewHeight.toFloat(), 0f).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            isAnimation = false
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })

                    decorView.addView(this@InviteJoinRoomView)

                    duration = 200
                    start()
                }
            }
        }
    }

    fun dismiss() {
        // dismissAnimator stays set after the first call, so the close button, the timer and a
        // swipe together run only one exit.
        if (isAttachedToWindow && parent != null && dismissAnimator == null) {
            isAnimation = true
            dismissAnimator = ObjectAnimator.ofFloat(this,
                "translationY",
                translationY,
                -viewHeight.toFloat()).apply {
                duration = 200
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // The listener is told before removal. Removing the view detaches it,
                        // which cancels the timer and drops the back callback.
                        listener?.onDismiss()
                        if (parent is ViewGroup) {
                            try {
                                (parent as ViewGroup).removeView(this@InviteJoinRoomView)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }
    }

    /**
     * A timer is built only when none exists, and detaching clears it. It also registers the back
     * callback, which assumes the context is an AppCompatActivity.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (timer == null) {
            // The timer runs countDownTime seconds and ticks each second. With 0 seconds it
            // finishes at once and dismisses.
            timer = object : CountDownTimer(countDownTime * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isAttachedToWindow) {
                        // Integer division truncates, so 4999 ms shows "04s".
                        countDownTime = (millisUntilFinished / 1000).toInt()
                        binding.tvCountDown.text =
                            if (countDownTime < 10) "0${countDownTime}s" else "${countDownTime}s"
                    }
                }

                override fun onFinish() {
                    dismiss()
                }
            }.start()
        }

        (context as AppCompatActivity).onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    override fun onDetachedFromWindow() {
        // Removing the callback gives back presses to the activity again.
        onBackPressedCallback.remove()
        super.onDetachedFromWindow()
        timer?.cancel()
        timer = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Events are handed on untouched during animations, and a MOVE with no recorded down is
        // not tracked.
        if (isAnimation || (downY == 0f && ev.action == MotionEvent.ACTION_MOVE)) {
            return super.dispatchTouchEvent(ev)
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // The banner follows the finger upward only. With down at 300, a move to 250 gives
                // -50, while a move to 350 gives min(50, 0) = 0.
                translationY = min(-(downY - ev.rawY), 0f)
                return super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The threshold uses integer division. With viewHeight 473 it is 157, so a drag to
                // -160 dismisses and one to -100 springs back to 0.
                if (abs(translationY) >= viewHeight / 3) {
                    dismiss()
                } else if (translationY != 0f) {
                    isAnimation = true

                    ObjectAnimator.ofFloat(this, "translationY", translationY, 0f)
                        .apply {
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}

                                override fun onAnimationEnd(animation: Animator) {
                                    isAnimation = false
                                }

                                override fun onAnimationCancel(animation: Animator) {}

                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                            duration = 200
                            start()
                        }
                }
                // Clearing downY ends the gesture, so later MOVEs are ignored until the next down.
                downY = 0f
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Once the finger moves past the touch slop, the banner takes the gesture from its
        // children, so the buttons stop getting the drag.
        if (downY > 0 && ev.action == MotionEvent.ACTION_MOVE && abs(ev.rawY - downY) >= touchSlop) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every event is consumed, so touches never reach the activity below and the banner keeps
        // getting the rest of a gesture after DOWN.
        return true
    }

    // Swallows back presses while the view is shown
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {}

    }

    /**
     * Receives dismiss and join callbacks. It may be null, in which case both are skipped.
     */
    var listener: OnActionListener? = null

    interface OnActionListener {
        fun onDismiss()

        fun onClickJoin(roomId: Long)
    }
}
