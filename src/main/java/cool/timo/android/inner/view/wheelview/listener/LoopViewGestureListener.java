package cool.timo.android.inner.view.wheelview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cool.timo.android.inner.view.wheelview.view.WheelView;

/**
 * Hands a fling on the wheel to {@link WheelView#scrollBy(float)}, which keeps it turning with
 * decreasing speed.
 */
public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public LoopViewGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
