/*
 * On each run, moves a WheelView's scroll offset by a velocity that shrinks by 20 per run. When
 * the wheel does not loop, the offset is held at the first and last items. Once the speed is 20 or
 * less, the wheel's scheduled work is cancelled.
 */
package cool.timo.android.inner.view.wheelview.timer;

import cool.timo.android.inner.view.wheelview.view.WheelView;

import java.util.TimerTask;

/**
 * 收尾是否自然滚动
 */
public final class InertiaTimerTask extends TimerTask {
    /**
     * Holds Integer.MAX_VALUE until the first run, which replaces it with the capped starting
     * velocity.
     */
    private float mCurrentVelocityY;
    private final float mFirstVelocityY;
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
        this.mCurrentVelocityY = Integer.MAX_VALUE;//playTask 的条件
    }

    public final void run() {
        if (this.mCurrentVelocityY == Integer.MAX_VALUE) {//初始化
            // The starting speed is capped at 2000, so 3500 becomes 2000 and -2600 becomes -2000.
            if (Math.abs(this.mFirstVelocityY) > 2000.0F) {
                this.mCurrentVelocityY = this.mFirstVelocityY > 0.0F ? 2000.0F : -2000.0F;
            } else {
                this.mCurrentVelocityY = this.mFirstVelocityY;
            }
        }

        if (Math.abs(this.mCurrentVelocityY) >= 0.0F && Math.abs(this.mCurrentVelocityY) <= 20.0F) {
            this.mWheelView.cancelFuture();
            // scrolling has stopped
            this.mWheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        //值大于0的时候 向上走
        int dy = (int) (this.mCurrentVelocityY / 100.0F);
        this.mWheelView.setTotalScrollY(this.mWheelView.getTotalScrollY() - dy);//sum 改变
        if (!mWheelView.isLoop()) {
            float itemHeight = this.mWheelView.getItemHeight();
            // Offsets that bring the first and last item to the initial position. With
            // initPosition 2, itemHeight 50 and 10 items, top is -100 and bottom is 350.
            float top = (-this.mWheelView.getInitPosition()) * itemHeight;
            float bottom = (this.mWheelView.getItemsCount() - 1 - this.mWheelView.getInitPosition()) * itemHeight;
            double v = this.mWheelView.getTotalScrollY();
            double v1 = itemHeight * 0.25;
            //向下滑动 已经滑到了 顶部
            if (v - v1 < top) {
                top = this.mWheelView.getTotalScrollY() + dy;
                //bottom 不用修改
            } else if (this.mWheelView.getTotalScrollY() + v1 > bottom) {//已经滑到底部
                bottom = this.mWheelView.getTotalScrollY() + dy;
            }
            if (this.mWheelView.getTotalScrollY() <= top) {
                this.mCurrentVelocityY = 40F;
                this.mWheelView.setTotalScrollY((int) top);
                //bottom 不用修改
            } else if (this.mWheelView.getTotalScrollY() >= bottom) {
                this.mWheelView.setTotalScrollY((int) bottom);
                this.mCurrentVelocityY = -40F;
            }
        }

        // Decays toward zero by 20 per run, so a speed of 2000 needs about 99 runs to reach the
        // stop threshold.
        if (this.mCurrentVelocityY < 0.0F) {
            this.mCurrentVelocityY = this.mCurrentVelocityY + 20.0F;
        } else {
            this.mCurrentVelocityY = this.mCurrentVelocityY - 20.0F;
        }

        // redraw the wheel
        this.mWheelView.getHandler().sendEmptyMessage(1000);
    }
}
