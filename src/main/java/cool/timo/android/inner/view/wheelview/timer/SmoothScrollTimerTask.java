package cool.timo.android.inner.view.wheelview.timer;

import cool.timo.android.inner.view.wheelview.view.WheelView;

import java.util.TimerTask;

/**
 * Moves the wheel by a fixed distance in small steps, each a tenth of what is left (at least one
 * pixel), so the movement slows down towards the end. Used to align the wheel on an item after a
 * drag or fling and to bring a tapped item to the centre. When done the wheel reports the selected
 * item.
 */
public final class SmoothScrollTimerTask extends TimerTask {

    private final WheelView mWheelView;
    /**
     * Distance still to go, in scroll pixels; positive moves towards later items.
     */
    private float mRemaining;

    public SmoothScrollTimerTask(WheelView wheelView, float offset) {
        this.mWheelView = wheelView;
        this.mRemaining = offset;
    }

    @Override
    public final void run() {
        if (Math.abs(mRemaining) <= 1f) {
            // The last bit is applied exactly, so the wheel ends aligned on the item.
            mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() + mRemaining);
            mRemaining = 0f;
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(MessageHandler.WHAT_ITEM_SELECTED);
            return;
        }
        float step = mRemaining * 0.1f;
        if (Math.abs(step) < 1f) {
            step = mRemaining > 0 ? 1f : -1f;
        }
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() + step);
        mRemaining -= step;
        mWheelView.getHandler().sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
    }
}
