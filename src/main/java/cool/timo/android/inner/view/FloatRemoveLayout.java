package cool.timo.android.inner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cool.timo.android.R;

/**
 * Full-size layer holding one floating child (its first child that is not the remove view) that
 * the user can drag anywhere. On release the child slides to the nearer side edge, kept
 * {@link #setLeftFinalOffset left} / {@link #setRightFinalOffset right} offset (dp) away from it;
 * released over the remove area it is removed instead: {@link OnDragListener#onDragRemoved()} is
 * called and the child goes back to its origin.
 * <p>
 * The remove area is the view given to {@link #setRemoveView}; without one, the view with id
 * {@code layout_remove} next to or inside this layout (the "drag here to exit" hint of the room
 * shortcut); without that either, the bottom {@link #setRemoveAreaHeight remove area height} of
 * this layout. Taps on the child still reach
 * its own click listener; only a move past the touch slop starts a drag. Touches outside the child
 * pass through to whatever lies below.
 */
public class FloatRemoveLayout extends FrameLayout {

    /**
     * Follows one drag of the floating child, from onDragStart to onDragEnd. onDragInRemove and
     * onDragOutRemove report crossing into and out of the remove area; onDragRemoved comes after
     * onDragEnd when the child was released in it.
     */
    public interface OnDragListener {
        void onDragStart();

        void onDragEnd();

        void onDragInRemove();

        void onDragOutRemove();

        void onDragRemoved();
    }

    private static final long SETTLE_DURATION = 200L;
    private static final int DEFAULT_REMOVE_AREA_HEIGHT_DP = 120;

    private final int touchSlop;
    private final float density;

    @Nullable
    private OnDragListener dragListener;
    @Nullable
    private View removeView;
    private int removeAreaHeight;

    /**
     * Where the child starts, in px from this layout's left/top; negative means not set (the
     * child's own layout position is used).
     */
    private int originChildX = -1;
    private int originChildY = -1;
    private int leftFinalOffset;
    private int rightFinalOffset;

    /**
     * Current child position once placed (after the first layout, a drag or a settle).
     */
    private int childX;
    private int childY;
    private boolean childPlaced;

    @Nullable
    private View dragChild;
    private boolean dragging;
    private boolean inRemove;
    private float downX;
    private float downY;
    private int downChildX;
    private int downChildY;
    @Nullable
    private ValueAnimator settleAnimator;

    public FloatRemoveLayout(Context context) {
        this(context, null);
    }

    public FloatRemoveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatRemoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        removeAreaHeight = (int) (DEFAULT_REMOVE_AREA_HEIGHT_DP * density);
    }

    public void setDragListener(@Nullable OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * The view whose on-screen bounds are the remove area. It may sit anywhere in the window.
     */
    public void setRemoveView(@Nullable View removeView) {
        this.removeView = removeView;
    }

    /**
     * Height in px of the bottom strip used as remove area when no remove view is set.
     */
    public void setRemoveAreaHeight(int removeAreaHeight) {
        this.removeAreaHeight = removeAreaHeight;
    }

    /**
     * Start x of the child's left edge, in px from this layout's left.
     */
    public void setOriginChildX(int originChildX) {
        this.originChildX = originChildX;
        childPlaced = false;
        requestLayout();
    }

    /**
     * Start y of the child's top edge, in px from this layout's top.
     */
    public void setOriginChildY(int originChildY) {
        this.originChildY = originChildY;
        childPlaced = false;
        requestLayout();
    }

    /**
     * Gap in dp kept between the child and the left edge when it settles there.
     */
    public void setLeftFinalOffset(int leftFinalOffsetDp) {
        this.leftFinalOffset = (int) (leftFinalOffsetDp * density);
    }

    /**
     * Gap in dp kept between the child and the right edge when it settles there.
     */
    public void setRightFinalOffset(int rightFinalOffsetDp) {
        this.rightFinalOffset = (int) (rightFinalOffsetDp * density);
    }

    @Nullable
    private View resolveRemoveView() {
        if (removeView != null) {
            return removeView;
        }
        View parent = getParent() instanceof View ? (View) getParent() : this;
        return parent.findViewById(R.id.layout_remove);
    }

    @Nullable
    private View findFloatChild() {
        View remove = resolveRemoveView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != remove && child.getVisibility() != GONE) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View child = findFloatChild();
        if (child == null) {
            return;
        }
        if (!childPlaced) {
            childX = originChildX >= 0 ? originChildX : child.getLeft();
            childY = originChildY >= 0 ? originChildY : child.getTop();
            childPlaced = true;
        }
        clampChildPosition(child);
        child.layout(childX, childY, childX + child.getMeasuredWidth(), childY + child.getMeasuredHeight());
    }

    private void clampChildPosition(View child) {
        int maxX = Math.max(getWidth() - child.getMeasuredWidth(), 0);
        int maxY = Math.max(getHeight() - child.getMeasuredHeight(), 0);
        childX = Math.max(0, Math.min(childX, maxX));
        childY = Math.max(0, Math.min(childY, maxY));
    }

    private void moveChild(View child, int x, int y) {
        childX = x;
        childY = y;
        clampChildPosition(child);
        child.offsetLeftAndRight(childX - child.getLeft());
        child.offsetTopAndBottom(childY - child.getTop());
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                dragChild = findFloatChildUnder(ev.getX(), ev.getY());
                if (dragChild != null) {
                    cancelSettle();
                    downX = ev.getX();
                    downY = ev.getY();
                    downChildX = dragChild.getLeft();
                    downChildY = dragChild.getTop();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragChild != null && !dragging && pastSlop(ev)) {
                    startDrag();
                    return true;
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down: the floating child has no click
                // listener. Keep the gesture only if it started on the child.
                if (dragChild == null) {
                    dragChild = findFloatChildUnder(event.getX(), event.getY());
                    if (dragChild != null) {
                        cancelSettle();
                        downX = event.getX();
                        downY = event.getY();
                        downChildX = dragChild.getLeft();
                        downChildY = dragChild.getTop();
                    }
                }
                return dragChild != null;
            case MotionEvent.ACTION_MOVE:
                if (dragChild == null) {
                    return false;
                }
                if (!dragging) {
                    if (!pastSlop(event)) {
                        return true;
                    }
                    startDrag();
                }
                moveChild(dragChild, downChildX + (int) (event.getX() - downX), downChildY + (int) (event.getY() - downY));
                updateInRemove(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = dragChild != null;
                if (dragging) {
                    finishDrag(event.getActionMasked() == MotionEvent.ACTION_UP && inRemove);
                }
                dragChild = null;
                dragging = false;
                return handled;
            default:
                return dragChild != null;
        }
    }

    private boolean pastSlop(MotionEvent ev) {
        return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
    }

    @Nullable
    private View findFloatChildUnder(float x, float y) {
        View child = findFloatChild();
        if (child != null && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
            return child;
        }
        return null;
    }

    private void startDrag() {
        dragging = true;
        inRemove = false;
        // Scrolling ancestors must not take the gesture over mid-drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (dragListener != null) {
            dragListener.onDragStart();
        }
    }

    private void updateInRemove(MotionEvent event) {
        boolean nowInRemove = isInRemoveArea(event);
        if (nowInRemove == inRemove) {
            return;
        }
        inRemove = nowInRemove;
        if (dragListener != null) {
            if (nowInRemove) {
                dragListener.onDragInRemove();
            } else {
                dragListener.onDragOutRemove();
            }
        }
    }

    /**
     * Uses the finger's position, so the area is entered where the user points.
     */
    private boolean isInRemoveArea(MotionEvent event) {
        View target = resolveRemoveView();
        if (target != null && target.isShown()) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            int[] targetLocation = new int[2];
            target.getLocationOnScreen(targetLocation);
            float screenX = location[0] + event.getX();
            float screenY = location[1] + event.getY();
            return screenX >= targetLocation[0] && screenX < targetLocation[0] + target.getWidth()
                    && screenY >= targetLocation[1] && screenY < targetLocation[1] + target.getHeight();
        }
        return event.getY() >= getHeight() - removeAreaHeight;
    }

    private void finishDrag(boolean removed) {
        View child = dragChild;
        inRemove = false;
        if (dragListener != null) {
            dragListener.onDragEnd();
        }
        if (child == null) {
            return;
        }
        if (removed) {
            // Back to the start, so the next time the child shows it is where it began.
            childPlaced = false;
            requestLayout();
            if (dragListener != null) {
                dragListener.onDragRemoved();
            }
            return;
        }
        settleToEdge(child);
    }

    private void settleToEdge(View child) {
        int width = child.getWidth();
        int centerX = child.getLeft() + width / 2;
        final int startX = child.getLeft();
        final int targetX = centerX < getWidth() / 2 ? leftFinalOffset : getWidth() - width - rightFinalOffset;
        final int y = child.getTop();
        cancelSettle();
        ValueAnimator animator = ValueAnimator.ofInt(startX, targetX);
        animator.setDuration(SETTLE_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> moveChild(child, (int) animation.getAnimatedValue(), y));
        settleAnimator = animator;
        animator.start();
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSettle();
        super.onDetachedFromWindow();
    }
}
