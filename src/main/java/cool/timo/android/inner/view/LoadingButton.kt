/*
 * A ConstraintLayout button that inflates a label, an optional icon and a spinner image into
 * itself and takes its initial look from styled attributes. The loading state lives in isLoading.
 * startLoading and cancelLoading, and the LoadingListener methods that forward to them, act only
 * when the state changes, then show and spin or hide and stop the spinner. While loading, clicks
 * are recorded but not passed on. Disabling the button also ends loading, and attach and detach
 * restart or stop the animation to match the flag.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.R
import cool.timo.android.databinding.LayoutLoadingButtonBinding
import cool.timo.android.inner.interfaces.LoadingListener

import kotlin.LazyThreadSafetyMode

class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), LoadingListener {

    private var isLoading: Boolean = false

    /**
     * One animation is reused by every start: a full turn about the image's center each second,
     * repeating forever at a constant speed.
     */
    private val loadingAnimation: Animation by lazy(LazyThreadSafetyMode.NONE) {
        RotateAnimation(
            0f,
            360f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1000
            repeatCount = RotateAnimation.INFINITE
            repeatMode = RotateAnimation.RESTART
            interpolator = LinearInterpolator()
        }
    }

    private lateinit var binding: LayoutLoadingButtonBinding

    init {
        // With attachToParent set to true, the inflated views become children of this layout.
        binding = LayoutLoadingButtonBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LoadingButton, defStyleAttr, defStyleRes)

        // The numbers are positions in R.styleable.LoadingButton. The default background is
        // applied only when index 1 is absent.
        if (typedArray.getDrawable(1) == null) {
            background = ResourcesCompat.getDrawable(resources, R.drawable.bg_light_button, null)
        }

        // If unset, the button starts disabled, and this call goes through the override below,
        // which also sets alpha to 0.5.
        isEnabled = typedArray.getBoolean(0, false)
        binding.tvContent.text = typedArray.getString(3)

        val icon = typedArray.getDrawable(2)

        if (icon == null) {
            binding.imgIcon.isVisible = false
        } else {
            binding.imgIcon.isVisible = true
            // -1 marks a missing size. The icon is resized only when both sizes are positive;
            // otherwise it keeps the size from the layout.
            val iconWidth = typedArray.getDimensionPixelSize(5, -1)
            val iconHeight = typedArray.getDimensionPixelSize(4, -1)
            if (iconWidth > 0 && iconHeight > 0) {
                binding.imgIcon.updateLayoutParams {
                    width = iconWidth
                    height = iconHeight
                }
            }
            binding.imgIcon.setImageDrawable(icon)
        }

        typedArray.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            alpha = 1.0f
        } else {
            alpha = 0.5f
            cancelLoading()
        }
    }

    fun setText(textId: Int) {
        binding.tvContent.text = resources.getString(textId)
    }

    fun setText(text: String?) {
        binding.tvContent.text = text
    }

    fun startLoading() {
        if (!isLoading) {
            isLoading = true
            changeLoadingAnimation(true)
        }
    }

    fun cancelLoading() {
        if (isLoading) {
            isLoading = false
            changeLoadingAnimation(false)
        }
    }

    // Clicks are swallowed while loading
    override fun setOnClickListener(l: OnClickListener?) {
        // Passing null still installs this wrapper. Tracker.onClick runs on every click, even
        // while loading.
        super.setOnClickListener {
            Tracker.onClick(it)
            if (!isLoading && l != null) {
                l.onClick(it)
            }
        }
    }

    private fun changeLoadingAnimation(startAnimation: Boolean) {
        if (startAnimation) {
            binding.imgLoading.isVisible = true
            binding.imgLoading.startAnimation(loadingAnimation)
        } else {
            // Invisible rather than gone, so the spinner keeps its space and the label does not
            // shift.
            binding.imgLoading.isInvisible = true
            binding.imgLoading.clearAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isLoading) {
            changeLoadingAnimation(true)
        }
    }

    /**
     * Detaching stops the animation but keeps isLoading, so the next attach starts it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isLoading) {
            changeLoadingAnimation(false)
        }
    }

    override fun showLoading() {
        startLoading()
    }

    override fun hideLoading() {
        cancelLoading()
    }
}
