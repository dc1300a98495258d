/*
 * Clips its children so the top two corners are rounded by a 16dp radius while the bottom corners
 * stay square. The clip path is rebuilt on every size change and applied around child drawing.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

class RoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val path = Path()
    private val radius =
        16 * context.resources.displayMetrics.density

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the first two corners get rounded.
        val arr = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        path.addRoundRect(
            0f, 0f, w.toFloat(), h.toFloat(), arr, Path.Direction.CW
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Save and restore confine the clip to the children's drawing.
        canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restore()
    }


}
