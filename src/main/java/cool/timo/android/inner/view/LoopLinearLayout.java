package cool.timo.android.inner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Horizontal row that can show its children twice, side by side, so that a {@link LoopScrollView}
 * scrolling through it wraps around without a visible seam. In loop mode the measured width is
 * twice the normal one ({@link #getLoopWidth()}); the second copy is only drawn, and touches on it
 * go to the matching child of the first copy.
 */
public class LoopLinearLayout extends LinearLayout {

    private boolean loop;
    /**
     * Width of one copy (children and padding), from the last measure.
     */
    private int loopWidth;
    /**
     * Whether the current gesture went down on the second, drawn-only copy.
     */
    private boolean touchInCopy;

    public LoopLinearLayout(Context context) {
        this(context, null);
    }

    public LoopLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Turns the doubled drawing on or off; LoopScrollView does this when the row is wider than
     * itself.
     */
    public void setLoop(boolean loop) {
        if (this.loop == loop) {
            return;
        }
        this.loop = loop;
        requestLayout();
        invalidate();
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * Width of one copy of the row; the scroll position wraps at this value.
     */
    public int getLoopWidth() {
        return loopWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        loopWidth = getMeasuredWidth();
        if (loop && getChildCount() > 0) {
            setMeasuredDimension(loopWidth * 2, getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The children are laid out in the first copy's width only.
        super.onLayout(changed, l, t, isLooping() ? l + loopWidth : r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isLooping()) {
            int saveCount = canvas.save();
            canvas.translate(loopWidth, 0f);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchInCopy = isLooping() && ev.getX() >= loopWidth;
        }
        if (touchInCopy) {
            // The whole gesture is shifted by the same amount, decided where it went down, so a
            // child sees a consistent stream.
            ev.offsetLocation(-loopWidth, 0f);
            boolean handled = super.dispatchTouchEvent(ev);
            ev.offsetLocation(loopWidth, 0f);
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isLooping() {
        return loop && loopWidth > 0 && getChildCount() > 0;
    }
}
