/*
 * Gives a header view a pull-to-stretch effect. While the header sits at the top of the screen,
 * dragging down enlarges it, and lifting the finger animates it back. dispatchTouchEvent turns
 * finger travel into a distance for setZoom, which resizes the header and its parent;
 * replyZoomView animates that distance back to 0. Every event is still passed on to
 * CoordinatorLayout.
 */
package cool.timo.android.inner.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class ZoomCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CoordinatorLayout(context, attrs, defStyleAttr) {

    var zoomView: View? = null
    private var firstPosition = 0f
    private var isScrollDown = false       //向上滑动时为true 松开后不回弹
    private var isScrolling = false       //在非回弹状态下 是否已经准备好 准备接收事件
    private var zoomViewWidth = 0
    private var zoomViewHeight = 0
    private var scrollRate = 0.5f   //滚动拉伸速率
    private var replyRate = 0.3f    //回弹速率

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        zoomView?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)    //获取更新布局在屏幕上的位置
            // The base size is captured on the first event after the header has been measured. All
            // later scaling is computed from it.
            if (zoomViewWidth <= 0 || zoomViewHeight <= 0) {    //获取头布局的宽高
                zoomViewWidth = it.measuredWidth
                zoomViewHeight = it.measuredHeight
            }
            when (ev.action) {
                MotionEvent.ACTION_MOVE -> {    //缩放布局不在屏幕顶部时不处理
                    if (location[1] != 0) {
                        return super.dispatchTouchEvent(ev)
                    }
                    isScrollDown = false
                    if (!isScrolling) {
                        //已经滚到顶部才开始准备拉伸事件
                        if (scrollY != 0) {
                            return super.dispatchTouchEvent(ev)
                        }
                        // Recorded only on the first qualifying move of a gesture. While
                        // isScrolling stays true, later moves measure from this point.
                        firstPosition = ev.y  //记录触摸开始的第一个点的坐标
                    }
                    //用现在的坐标减去第一个点的坐标，得到移动的偏移量
                    val distance = ((ev.y - firstPosition) * scrollRate).toInt()
                    if (distance < 0) {
                        // An upward drag flags the gesture so that ACTION_UP skips the rebound.
                        isScrollDown = true
                    } else {
                        isScrolling = true
                        setZoom(distance.toFloat())
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (!isScrollDown) {
                        //松开后让其缩放回弹回去
                        isScrolling = false
                        replyZoomView()
                    }

                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 对view进行缩放
     */
    private fun setZoom(distance: Float) {
        if (zoomView != null && zoomViewWidth > 0 && zoomViewHeight > 0) {
            val lp = zoomView!!.layoutParams as MarginLayoutParams
            // Both sides scale by (width + distance) / width, which keeps the aspect ratio. For
            // example, 1080 wide with distance 100 becomes 1180, and the left margin of -50 shifts
            // it by half its growth so it stays centred.
            lp.width = (zoomViewWidth * ((zoomViewWidth + distance) / zoomViewWidth)).toInt()
            lp.height = (zoomViewHeight * ((zoomViewWidth + distance) / zoomViewWidth)).toInt()
            lp.setMargins(-(lp.width - zoomViewWidth) / 2, 0, 0, 0)
            zoomView!!.layoutParams = lp
            val parent = zoomView!!.parent
            if (parent is View) {
                val parentView = parent as View
                val layoutParams = parentView.layoutParams
                // The parent is given the same height so the enlarged header is not clipped.
                layoutParams.height = zoomView!!.layoutParams.height
                parentView.layoutParams = layoutParams
            }
        }
    }


    /**
     * 回弹动画
     */
    private fun replyZoomView() {
        zoomView?.let {
            val distance = it.measuredWidth - zoomViewWidth
            // Animates from the current extra width down to 0 at 0.3 ms per pixel, so 100 px of
            // growth takes 30 ms.
            ValueAnimator.ofFloat(distance.toFloat(), 0f).setDuration((distance * replyRate).toLong()).apply {
                addUpdateListener { animation -> setZoom((animation.animatedValue as Float)) }
                start()
            }
        }
    }
}
