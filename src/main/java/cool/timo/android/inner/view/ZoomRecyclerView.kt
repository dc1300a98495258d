/*
 * Applies the same pull-to-stretch to a header inside a RecyclerView. The stretch begins only when
 * mLayoutManager, which callers must set, reports its first visible item flush with the top.
 * Unlike the coordinator variant, the parent height is left alone, and every release triggers the
 * rebound.
 */
package cool.timo.android.inner.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ZoomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    var zoomView: View? = null
    var mLayoutManager: LinearLayoutManager? = null
    private var firstPosition = 0f
    private var isScrolling = false       //在非回弹状态下 是否已经准备好 准备接收事件
    private var zoomViewWidth = 0
    private var zoomViewHeight = 0
    private var scrollRate = 0.5f   //滚动拉伸速率
    private var replyRate = 0.3f    //回弹速率

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (zoomView != null) {
            if (zoomViewWidth <= 0 || zoomViewHeight <= 0) {    //获取头布局的宽高
                zoomViewHeight = zoomView!!.measuredHeight
                zoomViewWidth = zoomView!!.measuredWidth
            }
        }
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                if (!isScrolling) {
                    // Without a layout manager the view cannot tell whether the list is at the
                    // top, so no stretch happens.
                    if (mLayoutManager == null) {
                        //未设置LayoutManager时按正常滚动处理
                        return super.onTouchEvent(e)
                    }
                    //第一个可见项已经滚到顶部才记录位置，否则一切滚动事件都正常执行
                    val view = mLayoutManager!!.findViewByPosition(mLayoutManager!!.findFirstVisibleItemPosition())
                    // If the first visible item is missing or offset, the list is mid-scroll and
                    // the event is handled normally.
                    if (view == null || view.top != 0) {
                        return super.onTouchEvent(e)
                    }
                    firstPosition = e.y  //记录触摸开始的第一个点的坐标
                }
                //用现在的坐标减去第一个点的坐标，得到移动的偏移量
                val distance = ((e.y - firstPosition) * scrollRate).toInt()
                // An upward drag before any stretch leaves isScrolling false, so the next move
                // records a fresh start point.
                if (distance >= 0) {
                    isScrolling = true
                    setZoom(distance.toFloat())
                }
            }
            MotionEvent.ACTION_UP -> {
                //松开后让其缩放回弹回去
                isScrolling = false
                replyZoomView()
            }
        }
        return super.onTouchEvent(e)
    }

    /**
     * 对view进行缩放
     */
    private fun setZoom(distance: Float) {
        if (zoomView != null && zoomViewWidth > 0 && zoomViewHeight > 0) {
            val lp = zoomView!!.layoutParams as MarginLayoutParams
            // Height follows the width ratio. A 1080×600 header with distance 54 becomes 1134×630
            // and is shifted left by 27 px.
            lp.width = (zoomViewWidth * ((zoomViewWidth + distance) / zoomViewWidth)).toInt()
            lp.height = (zoomViewHeight * ((zoomViewWidth + distance) / zoomViewWidth)).toInt()
            lp.setMargins(-(lp.width - zoomViewWidth) / 2, 0, 0, 0)
            zoomView!!.layoutParams = lp
        }
    }

    /**
     * 回弹动画
     */
    private fun replyZoomView() {
        zoomView?.let {
            // When nothing was stretched this is 0, so the animation simply restores the base
            // size.
            val distance = it.measuredWidth - zoomViewWidth
            ValueAnimator.ofFloat(distance.toFloat(), 0f).setDuration((distance * replyRate).toLong()).apply {
                addUpdateListener { animation -> setZoom((animation.animatedValue as Float)) }
                start()
            }
        }
    }
}
