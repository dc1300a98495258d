/*
 * Draws a horizontal row of indicator drawables, one for each item, with the selected index drawn
 * differently. Styled attributes supply the two drawables, the item size, the spacing, the count
 * and the initial selection. onMeasure sizes the view to fit the row exactly, onSizeChanged keeps
 * one cached Rect per item, and onDraw paints each Rect. setCount triggers a new layout so the
 * Rects follow, while setSelectedPosition only redraws.
 */
package cool.timo.android.inner.view.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import cool.timo.android.R

import kotlin.math.max

class DrawableIndicatorView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attributeSet, defStyleAttr, defStyleRes) {

    private var normalDrawable: Drawable
    private var selectedDrawable: Drawable
    private var drawableWidth: Int = 0
    private var drawableHeight: Int = 0
    private var space: Int = 0
    private var size: Int = 0
    private var selected: Int = 0
    private val drawableRects = mutableListOf<Rect>()

    init {
        val typeArray = context.obtainStyledAttributes(
            attributeSet, R.styleable.DrawableIndicatorView, defStyleAttr, defStyleRes
        )
        // Attributes are read by index in the DrawableIndicatorView styleable. Missing drawables
        // fall back to solid black (normal) and white (selected).
        normalDrawable = typeArray.getDrawable(1)
            ?: ColorDrawable(Color.BLACK)
        selectedDrawable = typeArray.getDrawable(3)
            ?: ColorDrawable(Color.WHITE)
        drawableWidth = typeArray.getDimensionPixelSize(6, 50)
        drawableHeight = typeArray.getDimensionPixelSize(0, 20)
        space = typeArray.getDimensionPixelSize(5, 10)
        size = typeArray.getInteger(4, 0)
        selected = typeArray.getInteger(2, 0)
        typeArray.recycle()
    }

    /**
     * The measure specs are ignored. For example, width 50, space 10 and count 3 give
     * (60*3)-10=170 by 20.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            if (size == 0 || drawableWidth == 0) 0 else (drawableWidth + space) * size - space, drawableHeight
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Existing Rects are reused. New indexes get fresh Rects, indexes at or past size drop the
        // last one, and the rest are repositioned. For example, 5 Rects and size 3 leave 3.
        val rectListSize = drawableRects.size
        val maxSize = max(rectListSize, this.size)
        var offset = 0
        repeat(maxSize) { i ->
            if (rectListSize <= i) {
                // The measured height is used, so each drawable fills the view vertically.
                drawableRects.add(Rect(offset, 0, offset + drawableWidth, height))
                offset += drawableWidth + space
            } else if (size <= i) {
                drawableRects.removeLast()
            } else {
                drawableRects[i].set(offset, 0, offset + drawableWidth, height)
                offset += drawableWidth + space
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (size > 0) {
            // This needs drawableRects to hold size entries, which onSizeChanged provides.
            repeat(size) { i ->
                (if (i == selected) selectedDrawable else normalDrawable).apply {
                    bounds = drawableRects[i]
                    draw(canvas)
                }
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        // A position outside 0 until size highlights no item.
        selected = position
        invalidate()
    }

    fun setCount(count: Int) {
        size = count
        requestLayout()
        invalidate()
    }

}
