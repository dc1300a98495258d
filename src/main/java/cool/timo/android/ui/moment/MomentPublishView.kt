/*
 * Shows a banner with a thumbnail and a status line for a moment being posted, driven by publish
 * events from the default EventBus. The three subscriber methods move the view into a state
 * through changeState, but only after isMine(true) has been called. Events are only received while
 * the view is attached, because it registers on attach and unregisters on detach. changeState is
 * the one place that sets visibility, image, icon, text and the pending auto-dismiss; success and
 * failure fall back to the hidden state after 2000 ms. The state and image path survive through
 * the view's saved instance state.
 */
package cool.timo.android.ui.moment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import cool.timo.android.R
import cool.timo.android.databinding.ViewMomentPublishBinding
import cool.timo.android.event.PublishFailedEvent
import cool.timo.android.event.PublishMomentEvent
import cool.timo.android.event.PublishSuccessEvent
import cool.timo.android.inner.utils.getString
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentPublishView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {
    /**
     * Defaults to false, so every publish event is ignored until isMine(true) is called.
     */
    private var isMine = false
    private var currentState = NONE
    /**
     * Kept only so the saved instance state can restore the same thumbnail.
     */
    private var displayImagePath: String? = null

    private var binding: ViewMomentPublishBinding = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).let {
        ViewMomentPublishBinding.inflate(it, this, true)
    }

    /**
     * Every branch first cancels any pending dismiss, so a later event is not hidden by an earlier
     * timer. For example, FAILED followed 1500 ms later by PUBLISHING keeps the banner visible
     * with the spinner. A null path makes Glide show the placeholder colour through fallback. A
     * code outside the four constants updates currentState but leaves the view unchanged.
     */
    private fun changeState(state: Int, newImagePath: String? = null) {
        currentState = state
        when (state) {
            NONE -> {
                displayImagePath = null
                visibility = GONE
                binding.imgPhoto.setImageResource(R.color.placeholder_color)
                removeCallbacks(dismissRunnable)
                binding.imgStatus.clearAnimation()
                binding.imgStatus.setImageDrawable(null)
            }
            PUBLISHING -> {
                visibility = VISIBLE
                displayImagePath = newImagePath
                Glide.with(this).load(newImagePath)
                        .fallback(R.color.placeholder_color)
                        .centerCrop().into(binding.imgPhoto)
                binding.imgStatus.setImageResource(R.drawable.icon_publishing_moment)
                binding.imgStatus.clearAnimation()
                binding.imgStatus.startAnimation(loadingAnimation)
                binding.tvStatus.text = getString(R.string.posting_moment_desc)
                removeCallbacks(dismissRunnable)
            }
            SUCCESS -> {
                visibility = VISIBLE
                displayImagePath = newImagePath
                Glide.with(this).load(newImagePath)
                        .fallback(R.color.placeholder_color)
                        .centerCrop().into(binding.imgPhoto)
                binding.imgStatus.clearAnimation()
                binding.imgStatus.setImageResource(R.drawable.icon_publish_success)
                binding.tvStatus.text = getString(R.string.post_moment_success_desc)
                removeCallbacks(dismissRunnable)
                postDelayed(dismissRunnable, 2000L)
            }
            FAILED -> {
                visibility = VISIBLE
                displayImagePath = newImagePath
                Glide.with(this).load(newImagePath)
                        .fallback(R.color.placeholder_color)
                        .centerCrop().into(binding.imgPhoto)
                binding.imgStatus.clearAnimation()
                binding.imgStatus.setImageResource(R.drawable.icon_publish_failed)
                binding.tvStatus.text = getString(R.string.post_moment_fail_desc)
                removeCallbacks(dismissRunnable)
                postDelayed(dismissRunnable, 2000L)
            }
        }
    }

    /**
     * Spins the status icon about its own centre once every 1000 ms, repeating until another state
     * clears it.
     */
    private val loadingAnimation by lazy(LazyThreadSafetyMode.NONE) {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
        }
    }


    /**
     * Resets to NONE only when the context is an Activity that is not finishing; with any other
     * context the banner stays after success or failure.
     */
    private val dismissRunnable = Runnable {
        if ((context as? Activity)?.isFinishing == false) {
            changeState(NONE)
        }
    }

    /**
     * This block must stay below dismissRunnable, because initializers run top to bottom and
     * changeState reads that field.
     */
    init {
        changeState(currentState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeginPublish(event: PublishMomentEvent) {
        if (isMine) {
            changeState(PUBLISHING, event.imagePath)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishSuccess(event: PublishSuccessEvent) {
        if (isMine) {
            changeState(SUCCESS, event.imagePath)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishFailed(event: PublishFailedEvent) {
        if (isMine) {
            changeState(FAILED, event.imagePath)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().also {
            it.putInt("publishState", currentState)
            it.putString("imagePath", displayImagePath)
            it.putParcelable("super", super.onSaveInstanceState())
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // the superclass only accepts its own state, stored under "super"
        super.onRestoreInstanceState(if (state is Bundle) state.getParcelable<Parcelable>("super") else state)
        // A restored SUCCESS or FAILED schedules a fresh 2000 ms dismiss, and a restored
        // PUBLISHING restarts the spinner; a missing code reads as NONE.
        if (state is Bundle) {
            val stateCode = state.getInt("publishState", NONE)
            changeState(stateCode, state.getString("imagePath"))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Children added without layout params fill the width and wrap their height.
     */
    override fun generateDefaultLayoutParams(): LayoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    fun isMine(isMine: Boolean = false) {
        this.isMine = isMine
    }

    companion object {
        const val DISMISS_DELAY = 2000L
        const val NONE = 0
        const val PUBLISHING = 1
        const val SUCCESS = 2
        const val FAILED = 3
    }
}
