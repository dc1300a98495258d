/*
 * A RecyclerView that, while its first visible item sits exactly at the top, turns vertical drags
 * into resizing of an external transparentView instead of scrolling the list. Callers must assign
 * transparentView, mLayoutManager and minHeight, and each applied height is reported through
 * onTransparentViewHeightChanged. Heights stay between minHeight and maxHeight, which is the
 * screen width. Drags above middleHeight are damped to a tenth of the finger movement. On release,
 * the view either snaps to middleHeight or maxHeight, or a spline-based fling estimate picks a
 * target animated by changeTransparentViewHeight. While the view is taller than minHeight, the
 * list's own fling is refused.
 */
package cool.timo.android.ui.user.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.inner.utils.screenWidth
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

class UserDetailRecyclerView : RecyclerView {

    val maxHeight: Int = screenWidth()

    /**
     * Half the screen width, for example 540 for a 1080 px screen; this is the snap point and the
     * threshold for damping.
     */
    val middleHeight: Int = maxHeight / 2

    var minHeight: Int = 0

    var transparentView: View? = null

    var mLayoutManager: LinearLayoutManager? = null

    /**
     * Becomes true when a drag shrinks the view to minHeight; after that, later MOVE events of the
     * same gesture no longer resize it.
     */
    var interceptor: Boolean = false

    var onTransparentViewHeightChanged :((Int) -> Unit)? = null

    private var isScrolling = false

    /**
     * One tracker is reused for every gesture and cleared on UP and CANCEL.
     */
    private val mVelocityTracker by lazy(LazyThreadSafetyMode.NONE) { VelocityTracker.obtain() }

    //作用在每个滚动的pointer上
    private var mScrollPointerId: Int = -1

    private var firstPosition = 0f

    private var lastPosition = 0f

    /**
     * Damping above middleHeight: a 50 px finger movement changes the height by 5 px.
     */
    private var scrollRate = 0.1F

    private val decelerationRate: Float =
        ln(0.78f) / ln(0.9f)

    private val mFlingFriction = ViewConfiguration.getScrollFriction()
    /**
     * Scales with screen density; together with the platform scroll friction it sets the scale of
     * getSplineFlingDistance.
     */
    private val mPhysicalCoeff: Float = context.resources.displayMetrics.density * 386.0878f * 160.0f * 0.84f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    /**
     * Arms a drag on DOWN the same way onTouchEvent does, because a DOWN consumed by a child never
     * reaches this view's onTouchEvent.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                mLayoutManager?.let {
                    val firstView =
                        it.findViewByPosition(it.findFirstVisibleItemPosition())
                    // 保证到顶了
                    if (firstView != null && firstView.top == 0) {
                        mScrollPointerId = e.getPointerId(0)
                        lastPosition = e.y
                        firstPosition = lastPosition
                        isScrolling = true
                        interceptor = false
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        var eventAddedToVelocityTracker = false
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                mLayoutManager?.let {
                    val firstView =
                        it.findViewByPosition(it.findFirstVisibleItemPosition())
                    // 保证到顶了
                    if (firstView != null && firstView.top == 0) {
                        mScrollPointerId = e.getPointerId(0)
                        lastPosition = e.y
                        firstPosition = lastPosition
                        isScrolling = true
                        interceptor = false
                    }
                }
                return super.onTouchEvent(e)
            }
            MotionEvent.ACTION_MOVE -> {
                if (isScrolling && !interceptor) run move@{
                    // At minHeight an upward finger move (dy > 0) clears isScrolling and hands the
                    // gesture to the list, and a zero move is ignored; a downward move keeps
                    // resizing.
                    if ((transparentView?.height == minHeight) || (transparentView?.layoutParams?.height == minHeight)) {
                        //up
                        val dy = firstPosition - e.y
                        if (dy > 0) {
                            isScrolling = false
                            return@move
                        }
                        if (dy == 0f) return@move
                    }
                    // For example, with the view at 800 px (at or above 540) a 40 px downward move
                    // yields 4 px; below middleHeight it yields 40 px.
                    val didScrollY = if ((transparentView?.height ?: 0) >= middleHeight) {
                        (e.y - lastPosition) * scrollRate
                    } else {
                        e.y - lastPosition
                    }
                    if (didScrollY != 0f) {
                        // transparentViewHeight clamps and applies the new height, and
                        // lastPosition advances only when some movement was computed.
                        val consumeY = transparentViewHeight(didScrollY.toInt())
                        interceptor = consumeY == minHeight
                        lastPosition = e.y
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                isScrolling = false
                eventAddedToVelocityTracker = true
                // Without a transparentView, h is -1, so the velocity branch runs.
                val h = transparentView?.height ?: -1
                val isUp = (e.y - firstPosition < 0)
                // Above middleHeight, release snaps by direction: a net upward gesture goes to
                // middleHeight, and a downward one goes to maxHeight.
                if (h > middleHeight) {
                    changeTransparentViewHeight(
                        if (isUp) middleHeight else maxHeight,
                        true
                    )
                } else {
                    mVelocityTracker.addMovement(e)
                    mVelocityTracker.computeCurrentVelocity(
                        1000,
                        maxFlingVelocity.toFloat()
                    )
                    // Velocity is measured in px/s, capped at maxFlingVelocity, and negated so
                    // that upward finger motion becomes positive.
                    val vel = if (layoutManager?.canScrollVertically() == true)
                        -mVelocityTracker.getYVelocity(mScrollPointerId).toInt()
                    else 0
                    if (vel != 0 && abs(vel) > minFlingVelocity) {
                        // Clamped to ±maxFlingVelocity before calling the single-argument fling
                        // below.
                        fling(max(-maxFlingVelocity, min(vel, maxFlingVelocity)))
                    }
                }
                interceptor = false
                mVelocityTracker.clear()
            }
            MotionEvent.ACTION_CANCEL -> mVelocityTracker.clear()
        }
        // UP feeds the tracker itself, and only in the velocity branch, so it is not added twice.
        if (!eventAddedToVelocityTracker) {
            mVelocityTracker.addMovement(e)
        }
        // While a header drag is active or interceptor is set, the event is consumed without
        // reaching the list's own scrolling.
        return (isScrolling || interceptor) || super.onTouchEvent(e)
    }

    private fun transparentViewHeight(distance: Int): Int {
        val h = transparentView?.height ?: 0
        // Clamped to [minHeight, maxHeight]; for example, h = 600 with distance -100 gives 500,
        // and with distance -700 and minHeight 0 it gives 0.
        val nowH = max((h + distance), minHeight)
        val targetHeight = min(nowH, maxHeight)
        if (h != targetHeight) {
            transparentView?.let {
                val lp = it.layoutParams
                lp.height = targetHeight
                // Reassigning layoutParams afterwards is what requests the relayout at the new
                // height.
                onTransparentViewHeightChanged?.invoke(lp.height)
                it.layoutParams = lp
            }
        }
        return targetHeight
    }

    /**
     * Compares against the measured height and, when animating, runs from it to h over the
     * duration (100 ms by default), applying and reporting every frame.
     */
    fun changeTransparentViewHeight(h: Int, animation: Boolean, duration: Int = 100) {
        transparentView?.let {
            if (it.height != h) {
                if (animation) {
                    ValueAnimator.ofInt(it.height, h).setDuration(duration.toLong())
                        .apply {
                            addUpdateListener { animator ->

                                transparentView?.let {
                                    val value = animator.animatedValue as Int
                                    val lp = it.layoutParams
                                    lp.height = value
                                    onTransparentViewHeightChanged?.invoke(lp.height)
                                    it.layoutParams = lp
                                }
                            }
                            start()
                        }
                } else {
                    val lp = it.layoutParams
                    lp.height = h
                    onTransparentViewHeightChanged?.invoke(lp.height)
                    it.layoutParams = lp
                }
            }
        }
    }

    /**
     * Refuses the list's own fling while the view's layout height is above minHeight, so the list
     * does not scroll while the header is still expanded.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val tranH = transparentView?.layoutParams?.height ?: 0
        if (tranH > minHeight) {
            return false
        }
        return super.fling(velocityX, velocityY)
    }

    fun fling(velocityY: Int) {
        val tranH = transparentView?.layoutParams?.height ?: 0
        if (tranH > minHeight) {
            val splineFlingDistance = getSplineFlingDistance(velocityY).toInt()
            if (splineFlingDistance != 0) {
                // The result is used directly as a target height, not as an offset; upward flings
                // (positive velocity) give a negative value, which with a non-negative minHeight
                // collapses the view to minHeight.
                val move =
                    (-splineFlingDistance * Math.signum(velocityY.toFloat())).toInt()
                if (tranH < middleHeight) {
                    if (move <= minHeight) {
                        changeTransparentViewHeight(minHeight, true)
                    } else if (move >= middleHeight) {
                        changeTransparentViewHeight(middleHeight, true)
                    } else {
                        changeTransparentViewHeight(move, true)
                    }
                } else {
                    // At or above middleHeight, any fling large enough to give a non-zero distance
                    // settles at middleHeight.
                    changeTransparentViewHeight(middleHeight, true)
                }
            }
        }
    }

    /**
     * 获取减速度
     * @param velocity Initial velocity in pixels per second
     */
    private fun getSplineDeceleration(velocity: Int): Double {
        // Takes the natural log of 0.35·|velocity| divided by friction times mPhysicalCoeff, so
        // only the speed matters and not the sign.
        return ln(
            (SCROLL_DT_SECONDS * abs(velocity) /
                    (mFlingFriction * mPhysicalCoeff)).toDouble()
        )
    }

    /**
     * 根据初始速度计算滑移距离
     * @return 滑移距离
     */
    private fun getSplineFlingDistance(velocity: Int): Double {
        val l = getSplineDeceleration(velocity)
        // decelerationRate is greater than one, so the exponent's factor is positive and the
        // estimated distance grows with speed.
        val decelMinusOne = decelerationRate - 1.0
        return mFlingFriction * mPhysicalCoeff *
                exp(decelerationRate / decelMinusOne * l)
    }

    companion object {
        private const val SCROLL_DT_SECONDS = .35f
    }

}
