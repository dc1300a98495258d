/*
 * A RecyclerView that claims a drag from its parent once the finger has moved past the system
 * touch slop along the axis set in orientation. The down event records the start point, each move
 * is compared with it, and up or cancel reset it. The request to the parent is made as a side
 * effect, and the intercept result itself still comes from RecyclerView.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

class InterceptRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {
    var lastX = 0f
    var lastY = 0f
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Compared with RecyclerView's VERTICAL and HORIZONTAL constants; any other value makes no
     * request.
     */
    var orientation = HORIZONTAL

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val currentX: Float
        val currentY: Float

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x
                lastY = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Once the drag along our own axis passes the touch slop, keep the parent from stealing the gesture
                currentX = e.x
                currentY = e.y
                // lastX and lastY are not updated on moves, so the distance is measured from the
                // down point: with a slop of 8 and a down at y 100, a move to y 108 claims the
                // gesture but y 107 does not.
                if (orientation == VERTICAL) {
                    if (Math.abs(currentY - lastY) >= touchSlop) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                } else if (orientation == HORIZONTAL) {
                    if (Math.abs(currentX - lastX) >= touchSlop) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                lastX = 0f
                lastY = 0f
            }
            MotionEvent.ACTION_UP -> {
                lastX = 0f
                lastY = 0f
            }
            else -> {
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
