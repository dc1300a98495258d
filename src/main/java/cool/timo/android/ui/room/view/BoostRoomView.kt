/*
 * Draws a boost button with three states: NORMAL offers a boost, BOOSTING plays an animation with
 * cycling dots and a close button, and COUNT_DOWN shows the seconds left. Callers drive it through
 * changeState, which rebuilds every view for the new state and starts or stops the CountDownTimer
 * and the dot ValueAnimator. The timer and the animator check currentState on each callback and
 * stop themselves once it has moved on. Taps are reported through listener. An external layoutTips
 * view may be shown on entering NORMAL while canShowTip is set, and it is hidden in the other
 * states, when this view is hidden and on detach.
 */
package cool.timo.android.ui.room.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import cool.timo.android.R
import cool.timo.android.databinding.LayoutBoostRoomBinding
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.FastClickHelper
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.getString

class BoostRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyle, defStyleRes) {
    companion object {
        /**
         * Compared against the stored guide_boost_room_count value.
         */
        const val SHOW_TIP_MAX = 10
        const val NORMAL = 0
        const val BOOSTING = 1
        const val COUNT_DOWN = 2
    }

    private val binding = LayoutBoostRoomBinding.inflate(
        context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater, this
    )
    /**
     * Dot suffixes, picked by the animator value modulo the list size.
     */
    private val dotText = listOf("", ".", "..", "...")
    /**
     * Minus one matches none of the three states, so the first changeState call with any of them
     * is applied.
     */
    private var currentState = -1
    /**
     * Seconds remaining; startCountDown reads it and onTick lowers it.
     */
    var countDownTime = 0L

    interface OnActionListener {
        fun boost()
        fun cancelBoost()
    }

    var listener: OnActionListener? = null

    var layoutTips : View? = null

    private var dotAnimation : ValueAnimator? = null

    private var timer : CountDownTimer? = null

    /**
     * Scheduled when the tip appears and removed again if the state leaves NORMAL first.
     */
    private val dismissTipRunnable = Runnable {
        layoutTips?.visibility = View.GONE
    }

    /**
     * One-shot flag: the next switch into NORMAL clears it whether or not the tip is shown.
     */
    var canShowTip = false

    init {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setOnClickListener {
            // Only NORMAL reacts to taps on the whole view, and FastClickHelper filters rapid
            // repeats.
            if(currentState == NORMAL && FastClickHelper.isNotFastClick()) {
                listener?.boost()
            }
        }
        binding.imgCloseBoost.setOnClickListener {
            if(FastClickHelper.isNotFastClick()) {
                listener?.cancelBoost()
            }
        }
        setBackgroundResource(R.drawable.shape_circle_white10)
    }

    fun changeState(state: Int, countDown: Long = 0) {
        // A count-down of zero or less falls back to NORMAL; for example, changeState(COUNT_DOWN,
        // 0) shows the plain boost button.
        val newState = if (state == COUNT_DOWN && countDown <= 0) {
            NORMAL
        } else {
            state
        }
        if (currentState == newState) {
            // Repeating COUNT_DOWN with a different number restarts the timer from that number, so
            // 30 followed by 25 restarts at 25; an equal value leaves the running timer alone.
            if (newState == COUNT_DOWN && countDown != countDownTime) {
                countDownTime = countDown
                binding.tvCountDown.text = countDown.toString() + "\u2019"
                startCountDown()
            }
            return
        }
        currentState = newState
        when (currentState) {
            COUNT_DOWN -> {
                layoutTips?.run {
                    if(visibility == View.VISIBLE) {
                        ThreadExecutor.removeTask(dismissTipRunnable)
                    }
                    visibility = View.GONE
                }
                countDownTime = countDown
                // imgStatic is rewound to progress 0 and made INVISIBLE rather than GONE, so it
                // still takes up its space in the layout.
                binding.imgStatic.cancelAnimation()
                binding.imgStatic.progress = 0f
                binding.imgStatic.visibility = View.INVISIBLE
                binding.tvStatus.text = getString(R.string.boost_room_button)
                binding.tvDot.visibility = View.GONE
                binding.imgCloseBoost.visibility = View.GONE
                binding.tvCountDown.text = countDown.toString() + "\u2019"
                binding.tvCountDown.visibility = View.VISIBLE
                binding.tvStatus.setTextColor(ResourceUtil.getColor(R.color.colorSecondary4))
                stopDotAnimation()
                startCountDown()
            }
            BOOSTING -> {
                layoutTips?.run {
                    if(visibility == View.VISIBLE) {
                        ThreadExecutor.removeTask(dismissTipRunnable)
                    }
                    visibility = View.GONE
                }
                binding.imgStatic.visibility = View.VISIBLE
                binding.imgStatic.playAnimation()
                binding.tvStatus.text = getString(R.string.boosting_button)
                binding.tvDot.visibility = View.VISIBLE
                binding.tvDot.text = dotText[0]
                binding.imgCloseBoost.visibility = View.VISIBLE
                binding.tvCountDown.visibility = View.GONE
                binding.tvStatus.setTextColor(ResourceUtil.getColor(R.color.white))
                // Dots start and the count-down stops, so only one of the two runs at a time.
                startDotAnimation()
                stopCountDown()
            }
            NORMAL -> {
                if(canShowTip) {
                    // The guide tip is shown at most SHOW_TIP_MAX times overall
                    val showCount = DataStoreUtils.getInt("guide_boost_room_count")
                    layoutTips?.run {
                        if(showCount < SHOW_TIP_MAX) {
                            visibility = View.VISIBLE
                            // The counter grows only when layoutTips exists and the tip is
                            // actually shown.
                            DataStoreUtils.putInt("guide_boost_room_count", showCount + 1)
                            ThreadExecutor.runOnUIDelay(dismissTipRunnable, 10000)
                        }
                    }
                    canShowTip = false
                }
                binding.imgStatic.visibility = View.VISIBLE
                binding.imgStatic.cancelAnimation()
                binding.imgStatic.progress = 0f
                binding.tvStatus.text = getString(R.string.boost_room_button)
                binding.tvDot.visibility = View.GONE
                binding.imgCloseBoost.visibility = View.GONE
                binding.tvCountDown.visibility = View.GONE
                binding.tvStatus.setTextColor(ResourceUtil.getColor(R.color.white))
                stopDotAnimation()
                stopCountDown()
            }
        }
    }

    private fun startCountDown() {
        stopCountDown()
        // The duration is countDownTime seconds with one tick per second; for example, 30 gives
        // 30000 ms.
        timer = object : CountDownTimer(countDownTime * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (currentState == COUNT_DOWN) {
                    // Integer division truncates, so 29999 ms left shows as 29.
                    countDownTime = millisUntilFinished / 1000
                    binding.tvCountDown.text = countDownTime.toString() + "\u2019"
                } else {
                    stopCountDown()
                }
            }

            override fun onFinish() {
                if (currentState == COUNT_DOWN) {
                    // changeState(NORMAL) itself calls stopCountDown, which also clears timer.
                    changeState(NORMAL)
                    timer = null
                }
            }
        }.apply {
            start()
        }
    }

    private fun stopCountDown() {
        timer?.apply {
            cancel()
            timer = null
        }
    }

    private fun startDotAnimation() {
        // The animator is built once and reused. Its values run from 0 to 4, so 4 % 4 maps back to
        // the empty string.
        dotAnimation = dotAnimation ?: ValueAnimator.ofInt(0, dotText.size)
            .setDuration(1000).apply {
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    if (currentState == BOOSTING) {
                        val index = if (it.animatedValue is Int) {
                            it.animatedValue as Int % dotText.size
                        } else {
                            0
                        }
                        binding.tvDot.text = dotText[index]
                    } else {
                        stopDotAnimation()
                    }
                }
            }
        dotAnimation?.start()
    }

    private fun stopDotAnimation() {
        // Cancel keeps the animator instance, so startDotAnimation can start it again.
        dotAnimation?.cancel()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // layoutTips is set from outside rather than being a child, so it has to be hidden
        // explicitly whenever this view stops being visible.
        if(visibility != VISIBLE) {
            layoutTips?.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        // Drops a pending dismiss; then changeState(NORMAL) stops the timer and the dot animator,
        // so their callbacks do not run after detach.
        layoutTips?.run {
            if(visibility == View.VISIBLE) {
                ThreadExecutor.removeTask(dismissTipRunnable)
            }
        }
        changeState(NORMAL)
        super.onDetachedFromWindow()
    }
}
