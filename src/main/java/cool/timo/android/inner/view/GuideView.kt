/*
 * A full-screen overlay dims the host activity and leaves a rounded window over the guide bounds.
 * show adds it to the activity's decor view and hide removes it. onTouchEvent records where each
 * press starts, and the click listener checks that point against the guide bounds to fire
 * onGuideBoundClick. While the overlay is attached, back presses go to onBackListener instead of
 * the activity.
 */
package cool.timo.android.inner.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.R

open class GuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyle, defStyleRes) {
    private val bgColor = ResourcesCompat.getColor(resources, R.color.black80, null)
    protected val guidePaint = Paint()
    /**
     * SRC_OUT keeps the destination only where the source is not drawn, so the round rect erases
     * the dim color under it.
     */
    protected val guideXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

    // Position of the last ACTION_DOWN, used to tell whether a click hit the guide area
    protected var downX = -1F
    protected var downY = -1F

    /**
     * Neither this nor setGuideBounds calls invalidate, so a change shows up only on the next
     * redraw.
     */
    var radius = 0F
    var onGuideBoundClick: (() -> Unit)? = null
    var onBackListener: (() -> Unit)? = null
    /**
     * While this is null, onDraw paints nothing and the overlay stays transparent.
     */
    private var guideBounds: RectF? = null

    init {
        setWillNotDraw(false)
        setOnClickListener {
            Tracker.onClick(it)
            // onTouchEvent records the ACTION_DOWN point before super dispatches the click on
            // ACTION_UP, so the press location is current here.
            if (guideBounds?.contains(downX, downY) == true) {
                onGuideBoundClick?.invoke()
            }
        }
    }

    /**
     * Enabled from creation, but it is registered only on attach and removed on detach.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackListener?.invoke()
        }

    }

    fun show() {
        (context as? Activity)?.window?.decorView?.let {
            if (it is ViewGroup) {
                it.addView(this)
            }
        }
    }

    fun hide() {
        (context as? Activity)?.window?.decorView?.let {
            if (it is ViewGroup) {
                it.removeView(this)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        guideBounds?.let { guide ->
            // Dim the whole view, then punch the rounded guide area out of the dimmed layer
            val cp = canvas.saveLayer(null, null)
            canvas.drawColor(bgColor)
            guidePaint.apply {
                xfermode = guideXfermode
            }
            canvas.drawRoundRect(guide, radius, radius, guidePaint)
            guidePaint.xfermode = null

            canvas.restoreToCount(cp)
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
        }
        return super.onTouchEvent(event)
    }

    open fun setGuideBounds(bounds: RectF) {
        guideBounds = bounds
    }

    /**
     * show adds the view without params, so it gets these and fills the decor view.
     */
    override fun generateDefaultLayoutParams(): LayoutParams =
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    /**
     * The context must be an AppCompatActivity, or the cast fails on attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as AppCompatActivity).onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    override fun onDetachedFromWindow() {
        onBackPressedCallback.remove()
        super.onDetachedFromWindow()
    }

}
