// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView): an ImageView that reports
// single taps on the photo (as fractions of the drawn photo) and zooms in and out on a double tap
// about the tapped point. A double-tap listener set by the app replaces the built-in handling.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private static final float ZOOMED_SCALE = 2.5f;

    private OnPhotoTapListener photoTapListener;
    private GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        detector.setOnDoubleTapListener(builtIn);
        setClickable(true);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Replaces the built-in double-tap zoom (and single-tap report) with the given listener. */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        detector.setOnDoubleTapListener(listener != null ? listener : builtIn);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    private final GestureDetector.OnDoubleTapListener builtIn = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return reportPhotoTap(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (getScaleX() > 1f) {
                setScaleX(1f);
                setScaleY(1f);
            } else {
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(ZOOMED_SCALE);
                setScaleY(ZOOMED_SCALE);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    };

    private boolean reportPhotoTap(MotionEvent e) {
        if (photoTapListener == null) return false;
        RectF rect = displayRect();
        if (rect == null || !rect.contains(e.getX(), e.getY())) return false;
        float x = (e.getX() - rect.left) / rect.width();
        float y = (e.getY() - rect.top) / rect.height();
        photoTapListener.onPhotoTap(this, x, y);
        return true;
    }

    /** Where the drawable is drawn inside this view, or null without a drawable. */
    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        RectF rect = dw > 0 && dh > 0
                ? new RectF(0, 0, dw, dh)
                : new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        Matrix m = getImageMatrix();
        if (m != null && dw > 0 && dh > 0) m.mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect.width() > 0 && rect.height() > 0 ? rect : null;
    }
}
