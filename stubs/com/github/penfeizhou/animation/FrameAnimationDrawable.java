// Stand-in for APNG4Android's FrameAnimationDrawable (com.github.penfeizhou.animation).
// A frame-sequence drawable: it plays a list of bitmaps with per-frame durations, stops after
// the loop limit and tells its Animatable2Compat callbacks when it starts and ends.
package com.github.penfeizhou.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.ArrayList;
import java.util.List;

public class FrameAnimationDrawable extends Drawable implements Animatable2Compat {

    private final List<Bitmap> frames;
    private final int[] durations;
    private final List<AnimationCallback> callbacks = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();

    /** 0 or less: no limit. */
    private int loopLimit;
    private int loopsDone;
    private int index;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    /**
     * @param frames    the frames in display order
     * @param durations the display time of each frame in milliseconds
     */
    public FrameAnimationDrawable(@NonNull List<Bitmap> frames, @NonNull int[] durations) {
        if (frames.isEmpty() || frames.size() != durations.length) {
            throw new IllegalArgumentException("one duration per frame, at least one frame");
        }
        this.frames = new ArrayList<>(frames);
        this.durations = durations.clone();
    }

    public void setLoopLimit(int loopLimit) {
        this.loopLimit = loopLimit;
    }

    @Override
    public void registerAnimationCallback(@NonNull AnimationCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public boolean unregisterAnimationCallback(@NonNull AnimationCallback callback) {
        return callbacks.remove(callback);
    }

    @Override
    public void clearAnimationCallbacks() {
        callbacks.clear();
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        index = 0;
        loopsDone = 0;
        invalidateSelf();
        for (AnimationCallback c : new ArrayList<>(callbacks)) c.onAnimationStart(this);
        scheduleSelf(next, SystemClock.uptimeMillis() + durations[index]);
    }

    @Override
    public void stop() {
        if (!running) return;
        running = false;
        unscheduleSelf(next);
        for (AnimationCallback c : new ArrayList<>(callbacks)) c.onAnimationEnd(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void advance() {
        if (!running) return;
        int n = index + 1;
        if (n >= frames.size()) {
            loopsDone++;
            if (loopLimit > 0 && loopsDone >= loopLimit) {
                stop();
                return;
            }
            n = 0;
        }
        index = n;
        invalidateSelf();
        scheduleSelf(next, SystemClock.uptimeMillis() + durations[index]);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (restart || changed) {
            start();
        }
        return changed;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Bitmap frame = frames.get(index);
        if (frame.isRecycled()) return;
        src.set(0, 0, frame.getWidth(), frame.getHeight());
        canvas.drawBitmap(frame, src, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames.get(0).getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.get(0).getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
