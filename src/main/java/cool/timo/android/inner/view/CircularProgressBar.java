/*
 * Draws a ring progress indicator configured by styled attributes and setters. The constructor
 * reads every attribute, then updatePaints turns widths, cap, colours and gradient ends into the
 * two stroke paints. A gradient needs a non-zero size, so gradient shaders first appear when
 * onSizeChanged sets the ring bounds and calls updatePaints again. onDraw reads rectF, both
 * paints, the progress values and the spin angle, and draws the background oval and then one arc.
 * The spinning animator runs only while the view is attached and indeterminate mode is on;
 * attaching or the setter starts it, and detaching or turning the mode off cancels it.
 */
package cool.timo.android.inner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import cool.timo.android.R;

/**
 * Ring-shaped progress: a full background ring with the progress arc drawn over it. The arc starts
 * at {@code cpb_start_angle} degrees clockwise from 12 o'clock and grows clockwise
 * ({@code to_right}) or counter-clockwise ({@code to_left}). Either ring can be a two-colour
 * gradient ({@code _start}/{@code _end} colours along {@code _direction}). In indeterminate mode
 * a quarter arc spins instead of showing the progress.
 */
public class CircularProgressBar extends View {

    /**
     * Values of the color_direction attributes; gradient treats any other value as left to right.
     */
    public static final int GRADIENT_LEFT_TO_RIGHT = 1;
    public static final int GRADIENT_RIGHT_TO_LEFT = 2;
    public static final int GRADIENT_TOP_TO_BOTTOM = 3;
    public static final int GRADIENT_BOTTOM_TO_TOP = 4;

    /**
     * Values of cpb_progress_direction; onDraw treats any value other than PROGRESS_TO_LEFT as
     * clockwise.
     */
    public static final int PROGRESS_TO_RIGHT = 1;
    public static final int PROGRESS_TO_LEFT = 2;

    private static final float DEFAULT_PROGRESS_MAX = 100f;
    private static final float DEFAULT_PROGRESSBAR_WIDTH_DP = 4f;
    private static final float DEFAULT_BACKGROUND_WIDTH_DP = 4f;
    /**
     * Length of the spinning arc in degrees.
     */
    private static final float INDETERMINATE_SWEEP = 90f;
    /**
     * Milliseconds per full turn of the spinning arc; with the linear interpolator that is 300
     * degrees per second.
     */
    private static final long INDETERMINATE_DURATION = 1200L;

    /**
     * Ring bounds, set only in onSizeChanged and inset so both strokes stay inside the padded
     * area.
     */
    private final RectF rectF = new RectF();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stored as a float, though setProgress only takes whole numbers; the attribute may hold a
     * fraction.
     */
    private float progress;
    private float progressMax = DEFAULT_PROGRESS_MAX;
    private float progressBarWidth;
    private float backgroundProgressBarWidth;

    @ColorInt
    private int progressBarColor = Color.BLACK;
    /**
     * Null means the colour was never given; gradient builds a shader only when both start and end
     * are non-null.
     */
    @Nullable
    private Integer progressBarColorStart;
    @Nullable
    private Integer progressBarColorEnd;
    private int progressBarColorDirection = GRADIENT_LEFT_TO_RIGHT;

    @ColorInt
    private int backgroundProgressBarColor = Color.GRAY;
    @Nullable
    private Integer backgroundProgressBarColorStart;
    @Nullable
    private Integer backgroundProgressBarColorEnd;
    private int backgroundProgressBarColorDirection = GRADIENT_LEFT_TO_RIGHT;

    private boolean roundBorder;
    private float startAngle;
    private int progressDirection = PROGRESS_TO_RIGHT;

    private boolean indeterminateMode;
    /**
     * Extra rotation of the spinning arc in indeterminate mode, 0 to 360.
     */
    private float indeterminateAngle;
    @Nullable
    private ValueAnimator indeterminateAnimator;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the dp defaults to pixels; 4 dp at density 2.75 gives an 11 px stroke.
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyleAttr, 0);
        progress = a.getFloat(R.styleable.CircularProgressBar_cpb_progress, 0f);
        progressMax = a.getFloat(R.styleable.CircularProgressBar_cpb_progress_max, DEFAULT_PROGRESS_MAX);
        progressBarWidth = a.getDimension(R.styleable.CircularProgressBar_cpb_progressbar_width, DEFAULT_PROGRESSBAR_WIDTH_DP * density);
        backgroundProgressBarWidth = a.getDimension(R.styleable.CircularProgressBar_cpb_background_progressbar_width, DEFAULT_BACKGROUND_WIDTH_DP * density);

        progressBarColor = a.getColor(R.styleable.CircularProgressBar_cpb_progressbar_color, progressBarColor);
        // Absent attributes stay null here, so they can be told apart from a colour that was
        // actually set.
        progressBarColorStart = optionalColor(a, R.styleable.CircularProgressBar_cpb_progressbar_color_start);
        progressBarColorEnd = optionalColor(a, R.styleable.CircularProgressBar_cpb_progressbar_color_end);
        progressBarColorDirection = a.getInt(R.styleable.CircularProgressBar_cpb_progressbar_color_direction, GRADIENT_LEFT_TO_RIGHT);

        backgroundProgressBarColor = a.getColor(R.styleable.CircularProgressBar_cpb_background_progressbar_color, backgroundProgressBarColor);
        backgroundProgressBarColorStart = optionalColor(a, R.styleable.CircularProgressBar_cpb_background_progressbar_color_start);
        backgroundProgressBarColorEnd = optionalColor(a, R.styleable.CircularProgressBar_cpb_background_progressbar_color_end);
        backgroundProgressBarColorDirection = a.getInt(R.styleable.CircularProgressBar_cpb_background_progressbar_color_direction, GRADIENT_LEFT_TO_RIGHT);

        roundBorder = a.getBoolean(R.styleable.CircularProgressBar_cpb_round_border, false);
        startAngle = a.getFloat(R.styleable.CircularProgressBar_cpb_start_angle, 0f);
        progressDirection = a.getInt(R.styleable.CircularProgressBar_cpb_progress_direction, PROGRESS_TO_RIGHT);
        indeterminateMode = a.getBoolean(R.styleable.CircularProgressBar_cpb_indeterminate_mode, false);
        a.recycle();

        backgroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        // getWidth() is still 0 here, so only plain colours take effect; gradient shaders follow
        // in onSizeChanged.
        updatePaints();
    }

    @Nullable
    private static Integer optionalColor(TypedArray a, int index) {
        // hasValue is checked first, so the transparent fallback is only a formality for a present
        // attribute.
        return a.hasValue(index) ? a.getColor(index, Color.TRANSPARENT) : null;
    }

    /**
     * Progress in the same unit as {@link #getProgressMax()}; values beyond 0..max are clamped
     * when drawn.
     */
    public int getProgress() {
        // Rounds the stored value half up; an attribute progress of 2.5 reads back as 3.
        return Math.round(progress);
    }

    public void setProgress(int progress) {
        // No animation; the next draw jumps straight to the new value.
        this.progress = progress;
        invalidate();
    }

    public float getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(float progressMax) {
        // A zero or negative maximum would divide by zero; the default stands in for it.
        this.progressMax = progressMax > 0f ? progressMax : DEFAULT_PROGRESS_MAX;
        invalidate();
    }

    public void setProgressBarColor(@ColorInt int color) {
        // Clearing both gradient ends makes gradient return null, so the paint falls back to this
        // solid colour.
        progressBarColor = color;
        progressBarColorStart = null;
        progressBarColorEnd = null;
        updatePaints();
        invalidate();
    }

    public void setBackgroundProgressBarColor(@ColorInt int color) {
        backgroundProgressBarColor = color;
        backgroundProgressBarColorStart = null;
        backgroundProgressBarColorEnd = null;
        updatePaints();
        invalidate();
    }

    public void setProgressBarWidth(float width) {
        progressBarWidth = width;
        updatePaints();
        requestLayout();
        invalidate();
    }

    public void setBackgroundProgressBarWidth(float width) {
        backgroundProgressBarWidth = width;
        updatePaints();
        requestLayout();
        invalidate();
    }

    public void setRoundBorder(boolean roundBorder) {
        this.roundBorder = roundBorder;
        updatePaints();
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        // Degrees clockwise from 12 o'clock; for example 90 gives origin 0 in onDraw, which is 3
        // o'clock on the canvas.
        this.startAngle = startAngle;
        invalidate();
    }

    public void setProgressDirection(int progressDirection) {
        this.progressDirection = progressDirection;
        invalidate();
    }

    public boolean isIndeterminateMode() {
        return indeterminateMode;
    }

    public void setIndeterminateMode(boolean indeterminateMode) {
        // The early return keeps a running animator from being restarted, which would snap the arc
        // back to its origin.
        if (this.indeterminateMode == indeterminateMode) {
            return;
        }
        this.indeterminateMode = indeterminateMode;
        // While detached nothing starts here; onAttachedToWindow starts the spin later because the
        // flag is already set.
        if (indeterminateMode && isAttachedToWindow()) {
            startIndeterminate();
        } else {
            stopIndeterminate();
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indeterminateMode) {
            startIndeterminate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops an infinite animator from invalidating a view that is no longer
        // shown.
        stopIndeterminate();
        super.onDetachedFromWindow();
    }

    private void startIndeterminate() {
        // Cancels any earlier animator first, so at most one is running.
        stopIndeterminate();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(INDETERMINATE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // Each frame stores the new angle and asks for a redraw; onDraw reads it.
            indeterminateAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        indeterminateAnimator = animator;
        animator.start();
    }

    private void stopIndeterminate() {
        if (indeterminateAnimator != null) {
            indeterminateAnimator.cancel();
            indeterminateAnimator = null;
        }
        // The next spin starts from the origin again.
        indeterminateAngle = 0f;
    }

    private void updatePaints() {
        backgroundPaint.setStrokeWidth(backgroundProgressBarWidth);
        foregroundPaint.setStrokeWidth(progressBarWidth);
        // Round caps extend each arc end by half the stroke width; only the arc gets them, since
        // the background is a closed oval.
        foregroundPaint.setStrokeCap(roundBorder ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        backgroundPaint.setColor(backgroundProgressBarColor);
        foregroundPaint.setColor(progressBarColor);
        // Gradients are rebuilt on each call because they span the current view size.
        backgroundPaint.setShader(gradient(backgroundProgressBarColorStart, backgroundProgressBarColorEnd, backgroundProgressBarColorDirection));
        foregroundPaint.setShader(gradient(progressBarColorStart, progressBarColorEnd, progressBarColorDirection));
    }

    /**
     * A gradient across the view when both colours are given; with one of them missing, the
     * plain colour is used instead (null shader).
     */
    @Nullable
    private Shader gradient(@Nullable Integer start, @Nullable Integer end, int direction) {
        // Width or height is 0 before the first layout, so no gradient can be built yet.
        if (start == null || end == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        float x0 = 0f;
        float y0 = 0f;
        float x1 = 0f;
        float y1 = 0f;
        // Each case sets only the coordinates that differ from 0; in a 200 by 200 view
        // GRADIENT_BOTTOM_TO_TOP runs from (0,200) to (0,0), start colour at the bottom.
        switch (direction) {
            case GRADIENT_RIGHT_TO_LEFT:
                x0 = getWidth();
                break;
            case GRADIENT_TOP_TO_BOTTOM:
                y1 = getHeight();
                break;
            case GRADIENT_BOTTOM_TO_TOP:
                y0 = getHeight();
                break;
            case GRADIENT_LEFT_TO_RIGHT:
            default:
                x1 = getWidth();
                break;
        }
        return new LinearGradient(x0, y0, x1, y1, start, end, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY and the suggested minimum for
        // UNSPECIFIED.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Square: the ring uses the smaller side.
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strokes are centred on the ring, so the thicker one sets the inset.
        float half = Math.max(progressBarWidth, backgroundProgressBarWidth) / 2f;
        // With a 100 by 100 view, no padding and stroke widths 8 and 4, half is 4 and the ring
        // bounds are (4,4,96,96).
        rectF.set(getPaddingLeft() + half, getPaddingTop() + half, w - getPaddingRight() - half, h - getPaddingBottom() - half);
        // Called again because gradients need the new size.
        updatePaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn first so the progress arc covers it.
        canvas.drawOval(rectF, backgroundPaint);

        // Canvas angles start at 3 o'clock; -90 moves the origin to 12 o'clock.
        float origin = startAngle - 90f;
        // The sign flips both the spin offset and the sweep; PROGRESS_TO_LEFT with a sweep of 90
        // draws -90, counter-clockwise.
        float direction = progressDirection == PROGRESS_TO_LEFT ? -1f : 1f;
        if (indeterminateMode) {
            // With startAngle 0, clockwise and a spin angle of 180, the quarter arc starts at 90
            // on the canvas, which is 6 o'clock, and sweeps to 9 o'clock.
            canvas.drawArc(rectF, origin + indeterminateAngle * direction, INDETERMINATE_SWEEP * direction, false, foregroundPaint);
            return;
        }
        // Progress 25 of 100 gives ratio 0.25 and a 90 degree sweep, from 12 to 3 o'clock when
        // clockwise; progress 150 is clamped to 100 and gives a full ring.
        float ratio = Math.max(0f, Math.min(progress, progressMax)) / progressMax;
        float sweep = 360f * ratio;
        // At zero progress nothing is drawn, so a round cap cannot leave a dot at the start.
        if (sweep > 0f) {
            canvas.drawArc(rectF, origin, sweep * direction, false, foregroundPaint);
        }
    }
}
