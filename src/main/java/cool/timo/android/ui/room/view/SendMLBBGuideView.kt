/*
 * Shows a guide overlay whose highlighted area follows a given rectangle. Its layout is inflated
 * into the view as soon as it is built. Each setGuideBounds call first passes the rectangle to
 * GuideView. It then moves and resizes the `bound` child to match the rectangle and sets the
 * corner radius so the highlight has fully rounded ends.
 */
package cool.timo.android.ui.room.view

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cool.timo.android.databinding.LayoutSendMlbbGuideBinding
import cool.timo.android.inner.view.GuideView

class SendMLBBGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : GuideView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated and attached to this view during construction, so `bound` exists before
     * setGuideBounds can run.
     */
    val binding: LayoutSendMlbbGuideBinding =
        LayoutSendMlbbGuideBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )

    override fun setGuideBounds(bounds: RectF) {
        super.setGuideBounds(bounds)
        val layoutBinding = binding.bound
        // The cast requires `bound` to sit in a ConstraintLayout. Margins place its top-left
        // corner at the rectangle's top-left. Each value is truncated by toInt, so a left of 12.7
        // becomes a 12px margin.
        val layoutLp = (layoutBinding.layoutParams as ConstraintLayout.LayoutParams)
        layoutLp.topMargin = bounds.top.toInt()
        layoutLp.leftMargin = bounds.left.toInt()
        layoutLp.width = bounds.width().toInt()
        layoutLp.height = bounds.height().toInt()
        layoutBinding.layoutParams = layoutLp
        // Half the height gives round ends: a 40px-high rectangle gets a 20px radius.
        radius = bounds.height() / 2
    }

}
