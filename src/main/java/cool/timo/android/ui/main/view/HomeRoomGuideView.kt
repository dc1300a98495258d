/*
 * Shows a guide overlay that highlights a region with 12 dp rounded corners and places an animated
 * hand just below it. When new guide bounds are set, the hand's top margin is moved to follow the
 * region's bottom edge. The hand animation is loaded when the view is attached to a window and
 * stopped and recycled when it is detached, so every reattach loads it again.
 */
package cool.timo.android.ui.main.view

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import com.linecorp.apng.ApngDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import cool.timo.android.R
import cool.timo.android.databinding.LayoutHomeRoomGuideBinding
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.inner.view.GuideView

class HomeRoomGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : GuideView(context, attrs, defStyle, defStyleRes) {

    /**
     * A negative offset of 11 dp that pulls the hand up to overlap the highlight's bottom edge.
     */
    private val marginTop = (-11 * context.resources.displayMetrics.density).toInt()

    val binding =
        LayoutHomeRoomGuideBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )

    init {
        radius = 12 * context.resources.displayMetrics.density
    }

    override fun setGuideBounds(bounds: RectF) {
        super.setGuideBounds(bounds)
        binding.imgHand.let {
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            // For example, with bounds.bottom at 500 px and density 2.0, the offset is -22, which
            // gives a margin of 478 px.
            lp.topMargin = (bounds.bottom + marginTop).toInt()
            it.layoutParams = lp
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.imgHand.loadApng(R.raw.guide_hand_animation)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only an ApngDrawable is stopped and recycled; any other drawable is left untouched.
        binding.imgHand.let {
            (it.drawable as? ApngDrawable)?.run {
                stop()
                recycle()
            }
        }

    }
}
