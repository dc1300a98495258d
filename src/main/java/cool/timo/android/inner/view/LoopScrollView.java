package cool.timo.android.inner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

/**
 * Horizontal scroller that keeps moving its content to the left in an endless loop. Its child
 * should be a {@link LoopLinearLayout}: once the row is wider than this view the row is drawn twice
 * and the scroll position wraps at one row's width. A row that fits is not moved.
 * <p>
 * {@link #changeAnimatorRunning} starts or pauses the movement (it waits for the first layout if
 * needed); {@link #removeAnimator} stops it and scrolls back to the start. A finger on the view
 * pauses the movement, which continues from where the user left it.
 */
public class LoopScrollView extends HorizontalScrollView {

    /**
     * Scroll speed in dp per second.
     */
    private static final float SPEED_DP_PER_SECOND = 24f;

    private final float density;

    @Nullable
    private ValueAnimator animator;
    /**
     * Whether the caller wants the movement running; it actually runs only while the row loops.
     */
    private boolean wantRunning;
    private boolean touching;
    private boolean flinging;
    /**
     * Row width the running animator was built for.
     */
    private int animatorLoopWidth;

    public LoopScrollView(Context context) {
        this(context, null);
    }

    public LoopScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Starts (true) or pauses (false) the movement. Repeated calls with the same value change
     * nothing.
     */
    public void changeAnimatorRunning(boolean running) {
        wantRunning = running;
        updateAnimator();
    }

    /**
     * Stops the movement for good and returns to the start; {@link #changeAnimatorRunning(boolean)}
     * with true starts it again.
     */
    public void removeAnimator() {
        wantRunning = false;
        cancelAnimator();
        scrollTo(0, 0);
    }

    @Nullable
    private LoopLinearLayout loopChild() {
        if (getChildCount() == 0) {
            return null;
        }
        View child = getChildAt(0);
        return child instanceof LoopLinearLayout ? (LoopLinearLayout) child : null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LoopLinearLayout child = loopChild();
        if (child == null) {
            return;
        }
        int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean shouldLoop = visibleWidth > 0 && child.getLoopWidth() > visibleWidth;
        if (child.isLoop() != shouldLoop) {
            // Changing the child's width inside this layout pass would be ignored; do it next.
            post(() -> {
                child.setLoop(shouldLoop);
                if (!shouldLoop) {
                    scrollTo(0, 0);
                }
            });
        } else {
            updateAnimator();
        }
    }

    private void updateAnimator() {
        LoopLinearLayout child = loopChild();
        boolean canRun = wantRunning && !touching && !flinging && child != null && child.isLoop() && child.getLoopWidth() > 0 && isAttachedToWindow();
        if (!canRun) {
            if (animator != null && animator.isRunning()) {
                animator.pause();
            }
            return;
        }
        int loopWidth = child.getLoopWidth();
        if (animator == null || animatorLoopWidth != loopWidth) {
            cancelAnimator();
            animatorLoopWidth = loopWidth;
            ValueAnimator newAnimator = ValueAnimator.ofFloat(0f, loopWidth);
            newAnimator.setDuration((long) (loopWidth / (SPEED_DP_PER_SECOND * density) * 1000f));
            newAnimator.setInterpolator(new LinearInterpolator());
            newAnimator.setRepeatCount(ValueAnimator.INFINITE);
            newAnimator.addUpdateListener(animation -> scrollTo((int) (float) animation.getAnimatedValue(), 0));
            animator = newAnimator;
            startFromCurrentScroll(newAnimator, loopWidth);
        } else if (animator.isPaused()) {
            // Continue from wherever the user may have dragged the row meanwhile.
            animator.resume();
            startFromCurrentScroll(animator, loopWidth);
        } else if (!animator.isStarted()) {
            startFromCurrentScroll(animator, loopWidth);
        }
    }

    private void startFromCurrentScroll(ValueAnimator valueAnimator, int loopWidth) {
        if (!valueAnimator.isStarted()) {
            valueAnimator.start();
        }
        float fraction = loopWidth > 0 ? (getScrollX() % loopWidth) / (float) loopWidth : 0f;
        valueAnimator.setCurrentPlayTime((long) (fraction * valueAnimator.getDuration()));
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LoopLinearLayout child = loopChild();
        // Past one row the second copy looks the same as the start: jump back seamlessly.
        if (child != null && child.isLoop() && child.getLoopWidth() > 0 && l >= child.getLoopWidth()) {
            scrollTo(l - child.getLoopWidth(), t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        trackTouch(ev);
        return handled;
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
        flinging = true;
        updateAnimator();
    }

    @Override
    public void computeScroll() {
        int oldScrollX = getScrollX();
        super.computeScroll();
        if (flinging && getScrollX() == oldScrollX) {
            flinging = false;
            updateAnimator();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    private void trackTouch(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && !touching) {
            touching = true;
            flinging = false;
            updateAnimator();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touching) {
            touching = false;
            updateAnimator();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
        super.onDetachedFromWindow();
    }
}
