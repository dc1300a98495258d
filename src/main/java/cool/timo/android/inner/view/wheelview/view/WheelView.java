package cool.timo.android.inner.view.wheelview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import cool.timo.android.R;
import cool.timo.android.inner.view.wheelview.adapter.WheelAdapter;
import cool.timo.android.inner.view.wheelview.interfaces.IPickerViewData;
import cool.timo.android.inner.view.wheelview.listener.LoopViewGestureListener;
import cool.timo.android.inner.view.wheelview.listener.OnItemSelectedListener;
import cool.timo.android.inner.view.wheelview.timer.InertiaTimerTask;
import cool.timo.android.inner.view.wheelview.timer.MessageHandler;
import cool.timo.android.inner.view.wheelview.timer.SmoothScrollTimerTask;

/**
 * Flat picker wheel: a vertical list of {@link #setItemsVisibleCount visible} rows with the
 * selected one in the middle, between two divider lines. Rows are dragged or flung and always come
 * to rest on a row; tapping a row brings it to the middle. The middle row uses the centre colour,
 * size and typeface, the others the outer ones, and with {@link #setAlphaGradient} the rows fade
 * out towards the edges ({@link #setAlphaNums} gives the alpha of each visible row).
 * <p>
 * The scroll state is {@code totalScrollY}: pixels scrolled from the row at
 * {@link #getInitPosition() initPosition}, positive towards later rows. The current item is the
 * row nearest the middle. Fling and alignment run as timer tasks on a background thread and
 * talk back through {@link #getHandler()} with the {@link MessageHandler} codes.
 * <p>
 * Items come from a {@link WheelAdapter}; an item shows {@link IPickerViewData#getPickerViewText()}
 * when it has one, an Integer two-digit unless {@link #setIsOptions options} mode is on, anything
 * else its toString().
 */
public class WheelView extends View {

    public enum ACTION {
        /**
         * A tapped row is brought to the middle.
         */
        CLICK,
        /**
         * A fling has ended: align on the nearest row.
         */
        FLING,
        /**
         * A drag has ended: align on the nearest row.
         */
        DRAG
    }

    /**
     * How the selection dividers are drawn: FILL across the whole width, WRAP just around the
     * text, CIRCLE as a circle around the middle row.
     */
    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private static final int DEFAULT_TEXT_COLOR_OUT = 0xFFA8A8A8;
    private static final int DEFAULT_TEXT_COLOR_CENTER = 0xFF2A2A2A;
    private static final int DEFAULT_DIVIDER_COLOR = 0xFFD5D5D5;
    private static final float DEFAULT_TEXT_SIZE_DP = 16f;
    private static final float DEFAULT_LINE_SPACING_MULTIPLIER = 1.6f;
    private static final int DEFAULT_ITEMS_VISIBLE = 7;
    /**
     * Delay between two steps of a fling, in ms. InertiaTimerTask moves a hundredth of the
     * velocity per step.
     */
    private static final long FLING_PERIOD_MS = 5L;
    /**
     * Delay between two steps of an alignment, in ms.
     */
    private static final long SMOOTH_SCROLL_PERIOD_MS = 10L;
    /**
     * A touch shorter than this that barely moved counts as a tap on a row.
     */
    private static final long CLICK_TIMEOUT_MS = 120L;
    /**
     * How far past the first or last row a drag may go when not cyclic, in rows.
     */
    private static final float OVERSCROLL_ROWS = 0.25f;

    private static ScheduledExecutorService sExecutor;

    private final float density;
    private final Handler handler;
    private final GestureDetector gestureDetector;
    @Nullable
    private OnItemSelectedListener onItemSelectedListener;
    @Nullable
    private volatile ScheduledFuture<?> mFuture;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    @Nullable
    private WheelAdapter<?> adapter;
    @Nullable
    private String label;
    private boolean isCenterLabel = true;
    private boolean isOptions;
    private boolean isLoop = true;

    private float textSize;
    private float centerTextSize;
    /**
     * Whether setCenterTextSize was called; until then the centre row follows setTextSize.
     */
    private boolean centerTextSizeSet;
    @Nullable
    private Typeface outerTypeface;
    @Nullable
    private Typeface centerTypeface;
    @ColorInt
    private int textColorOut = DEFAULT_TEXT_COLOR_OUT;
    @ColorInt
    private int textColorCenter = DEFAULT_TEXT_COLOR_CENTER;
    @ColorInt
    private int dividerColor = DEFAULT_DIVIDER_COLOR;
    private int dividerWidth;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = DEFAULT_LINE_SPACING_MULTIPLIER;
    private int mGravity = Gravity.CENTER;
    private int textXOffset;

    private int itemsVisible = DEFAULT_ITEMS_VISIBLE;
    private boolean isAlphaGradient;
    @Nullable
    private int[] alphaNums;

    /**
     * Row height, from the text height times the line spacing multiplier.
     */
    private float itemHeight;
    private int maxTextWidth;
    private float centerY;
    private float firstLineY;
    private float secondLineY;

    private int initPosition;
    private volatile float totalScrollY;

    private long startTime;
    private float previousY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textSize = DEFAULT_TEXT_SIZE_DP * density;
        centerTextSize = textSize;
        dividerWidth = Math.max(1, (int) density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pickerview, 0, 0);
            mGravity = a.getInt(R.styleable.pickerview_wheelview_gravity, Gravity.CENTER);
            textColorOut = a.getColor(R.styleable.pickerview_wheelview_textColorOut, textColorOut);
            textColorCenter = a.getColor(R.styleable.pickerview_wheelview_textColorCenter, textColorCenter);
            dividerColor = a.getColor(R.styleable.pickerview_wheelview_dividerColor, dividerColor);
            dividerWidth = a.getDimensionPixelSize(R.styleable.pickerview_wheelview_dividerWidth, dividerWidth);
            textSize = a.getDimension(R.styleable.pickerview_wheelview_textSize, textSize);
            centerTextSize = textSize;
            lineSpacingMultiplier = a.getFloat(R.styleable.pickerview_wheelview_lineSpacingMultiplier, lineSpacingMultiplier);
            a.recycle();
        }
        lineSpacingMultiplier = Math.max(lineSpacingMultiplier, 1f);

        handler = new MessageHandler(this);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        initPaints();
    }

    private void initPaints() {
        paintOuterText.setColor(textColorOut);
        paintOuterText.setTypeface(outerTypeface != null ? outerTypeface : Typeface.DEFAULT);
        paintOuterText.setTextSize(textSize);

        paintCenterText.setColor(textColorCenter);
        paintCenterText.setTypeface(centerTypeface != null ? centerTypeface : Typeface.DEFAULT);
        paintCenterText.setTextSize(centerTextSize);

        paintIndicator.setColor(dividerColor);
        paintIndicator.setStrokeWidth(dividerWidth);
        paintIndicator.setStyle(Paint.Style.STROKE);

        // Rows as tall as the taller of the two fonts, spaced by the multiplier.
        float textHeight = Math.max(textHeight(paintOuterText), textHeight(paintCenterText));
        itemHeight = lineSpacingMultiplier * textHeight;
        maxTextWidth = measureMaxTextWidth();
    }

    private static float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private int measureMaxTextWidth() {
        int max = 0;
        WheelAdapter<?> currentAdapter = adapter;
        if (currentAdapter != null) {
            for (int i = 0; i < currentAdapter.getItemsCount(); i++) {
                String text = getContentText(currentAdapter.getItem(i));
                max = Math.max(max, (int) Math.ceil(paintCenterText.measureText(text)));
            }
        }
        if (!TextUtils.isEmpty(label) && isCenterLabel) {
            max += (int) Math.ceil(paintCenterText.measureText(label));
        }
        return max;
    }

    /**
     * Paints, row height and size changed: measure again and redraw.
     */
    private void remeasure() {
        initPaints();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight * itemsVisible) + getPaddingTop() + getPaddingBottom();
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = maxTextWidth + getPaddingLeft() + getPaddingRight() + (int) (16 * density);
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        firstLineY = centerY - itemHeight / 2f;
        secondLineY = centerY + itemHeight / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onSizeChanged does not run when only the row height changed.
        centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        firstLineY = centerY - itemHeight / 2f;
        secondLineY = centerY + itemHeight / 2f;

        WheelAdapter<?> currentAdapter = adapter;
        int count = currentAdapter == null ? 0 : currentAdapter.getItemsCount();
        drawDividers(canvas);
        if (count == 0 || itemHeight <= 0f) {
            return;
        }

        float scroll = totalScrollY;
        int steps = (int) Math.floor(scroll / itemHeight);
        float offsetInRow = scroll - steps * itemHeight;
        int baseIndex = initPosition + steps;
        int half = itemsVisible / 2;

        for (int i = -half - 1; i <= half + 1; i++) {
            int index = baseIndex + i;
            if (isLoop) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - offsetInRow;
            String text = getContentText(currentAdapter.getItem(index));
            if (!isCenterLabel && !TextUtils.isEmpty(label)) {
                text = text + label;
            }
            drawRow(canvas, text, rowCenter, half);
        }

        if (isCenterLabel && !TextUtils.isEmpty(label)) {
            float baseline = baseline(paintCenterText, centerY);
            canvas.drawText(label, getWidth() - getPaddingRight() - paintCenterText.measureText(label) - 4 * density, baseline, paintCenterText);
        }
    }

    /**
     * Draws one row centred on rowCenter: the part inside the divider band with the centre paint,
     * the rest with the outer paint.
     */
    private void drawRow(Canvas canvas, String text, float rowCenter, int half) {
        float rowTop = rowCenter - itemHeight / 2f;
        float rowBottom = rowCenter + itemHeight / 2f;
        int alpha = rowAlpha(rowCenter, half);
        int width = getWidth();

        if (rowBottom > firstLineY && rowTop < secondLineY) {
            float size = fitTextSize(paintCenterText, centerTextSize, text);
            paintCenterText.setTextSize(size);
            if (alpha >= 0) {
                paintCenterText.setAlpha(alpha);
            }
            canvas.save();
            canvas.clipRect(0f, firstLineY, width, secondLineY);
            canvas.drawText(text, textX(paintCenterText, text), baseline(paintCenterText, rowCenter), paintCenterText);
            canvas.restore();
            paintCenterText.setTextSize(centerTextSize);
        }
        if (rowTop < firstLineY || rowBottom > secondLineY) {
            float size = fitTextSize(paintOuterText, textSize, text);
            paintOuterText.setTextSize(size);
            if (alpha >= 0) {
                paintOuterText.setAlpha(alpha);
            }
            canvas.save();
            if (rowTop < firstLineY) {
                canvas.clipRect(0f, rowTop, width, Math.min(firstLineY, rowBottom));
            } else {
                canvas.clipRect(0f, Math.max(secondLineY, rowTop), width, rowBottom);
            }
            canvas.drawText(text, textX(paintOuterText, text), baseline(paintOuterText, rowCenter), paintOuterText);
            canvas.restore();
            paintOuterText.setTextSize(textSize);
        }
        paintCenterText.setAlpha(colorAlpha(textColorCenter));
        paintOuterText.setAlpha(colorAlpha(textColorOut));
    }

    /**
     * Alpha for a row at the given centre: from alphaNums by its fractional slot (0 = top visible
     * row), or a linear fade when none are set; -1 (keep the colours' own) without the gradient.
     */
    private int rowAlpha(float rowCenter, int half) {
        if (!isAlphaGradient) {
            return -1;
        }
        float slot = (rowCenter - centerY) / itemHeight + half;
        int[] nums = alphaNums;
        if (nums != null && nums.length > 0) {
            if (nums.length == 1 || itemsVisible <= 1) {
                return clampAlpha(nums[0]);
            }
            float position = slot * (nums.length - 1) / (float) (itemsVisible - 1);
            if (position <= 0f) {
                return clampAlpha(nums[0]);
            }
            if (position >= nums.length - 1) {
                return clampAlpha(nums[nums.length - 1]);
            }
            int low = (int) Math.floor(position);
            float fraction = position - low;
            return clampAlpha(Math.round(nums[low] + (nums[low + 1] - nums[low]) * fraction));
        }
        float distance = Math.abs(slot - half) / (half + 1f);
        return clampAlpha(Math.round(255 * (1f - distance)));
    }

    private static int clampAlpha(int alpha) {
        return Math.max(0, Math.min(255, alpha));
    }

    private static int colorAlpha(int color) {
        return color >>> 24;
    }

    /**
     * Shrinks the size until the text fits the width, so long items are not cut.
     */
    private float fitTextSize(Paint paint, float size, String text) {
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - Math.abs(textXOffset) * 2f;
        if (available <= 0f) {
            return size;
        }
        paint.setTextSize(size);
        float width = paint.measureText(text);
        if (width <= available) {
            return size;
        }
        return Math.max(1f, size * available / width);
    }

    private float textX(Paint paint, String text) {
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float x;
        switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
            case Gravity.START:
                x = left;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                x = right - textWidth;
                break;
            default:
                x = left + (right - left - textWidth) / 2f;
                break;
        }
        return x + textXOffset;
    }

    private static float baseline(Paint paint, float rowCenter) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return rowCenter - (fm.ascent + fm.descent) / 2f;
    }

    private void drawDividers(Canvas canvas) {
        if (dividerWidth <= 0 || colorAlpha(dividerColor) == 0) {
            return;
        }
        switch (dividerType) {
            case WRAP: {
                float padding = 10 * density;
                float textWidth = maxTextWidth > 0 ? maxTextWidth : getWidth() / 2f;
                float start = Math.max(getPaddingLeft(), (getWidth() - textWidth) / 2f - padding);
                float end = Math.min(getWidth() - getPaddingRight(), (getWidth() + textWidth) / 2f + padding);
                canvas.drawLine(start, firstLineY, end, firstLineY, paintIndicator);
                canvas.drawLine(start, secondLineY, end, secondLineY, paintIndicator);
                break;
            }
            case CIRCLE: {
                float radius = Math.max(maxTextWidth, itemHeight) / 1.8f;
                canvas.drawCircle(getWidth() / 2f, centerY, radius, paintIndicator);
                break;
            }
            case FILL:
            default:
                canvas.drawLine(getPaddingLeft(), firstLineY, getWidth() - getPaddingRight(), firstLineY, paintIndicator);
                canvas.drawLine(getPaddingLeft(), secondLineY, getWidth() - getPaddingRight(), secondLineY, paintIndicator);
                break;
        }
    }

    private static int wrap(int index, int count) {
        int wrapped = index % count;
        return wrapped < 0 ? wrapped + count : wrapped;
    }

    /**
     * The text a row shows for an item.
     */
    public String getContentText(@Nullable Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            String text = ((IPickerViewData) item).getPickerViewText();
            return text == null ? "" : text;
        }
        if (item instanceof Integer && !isOptions) {
            return String.format(Locale.getDefault(), "%02d", (Integer) item);
        }
        return item.toString();
    }

    public int getTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }

    // ---- touch -------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WheelAdapter<?> currentAdapter = adapter;
        if (currentAdapter == null || currentAdapter.getItemsCount() == 0 || itemHeight <= 0f) {
            return super.onTouchEvent(event);
        }
        boolean flung = gestureDetector.onTouchEvent(event);
        float top = -initPosition * itemHeight;
        float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                cancelFuture();
                previousY = event.getRawY();
                downY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                float next = totalScrollY + dy;
                if (!isLoop) {
                    float overscroll = itemHeight * OVERSCROLL_ROWS;
                    next = Math.max(top - overscroll, Math.min(bottom + overscroll, next));
                }
                totalScrollY = next;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (flung) {
                    // The fling task takes over and aligns when it runs out.
                    break;
                }
                boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP
                        && System.currentTimeMillis() - startTime < CLICK_TIMEOUT_MS
                        && Math.abs(event.getRawY() - downY) < itemHeight / 4f;
                if (tap) {
                    // The tapped row, counted from the middle, is brought to the middle.
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    float aligned = Math.round(totalScrollY / itemHeight) * itemHeight;
                    startSmoothScroll(aligned + rows * itemHeight - totalScrollY);
                    if (rows == 0) {
                        performClick();
                    }
                } else {
                    smoothScroll(ACTION.DRAG);
                }
                break;
            default:
                break;
        }
        return true;
    }

    // ---- scrolling ---------------------------------------------------------------------------

    /**
     * Aligns the wheel on the nearest row (FLING, DRAG); CLICK is handled by the touch code and
     * only aligns here.
     */
    public void smoothScroll(ACTION action) {
        if (itemHeight <= 0f) {
            return;
        }
        float aligned = Math.round(totalScrollY / itemHeight) * itemHeight;
        startSmoothScroll(aligned - totalScrollY);
    }

    private void startSmoothScroll(float offset) {
        cancelFuture();
        float target = totalScrollY + offset;
        if (!isLoop) {
            float top = -initPosition * itemHeight;
            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
            target = Math.max(top, Math.min(bottom, target));
        }
        mFuture = executor().scheduleWithFixedDelay(new SmoothScrollTimerTask(this, target - totalScrollY),
                0, SMOOTH_SCROLL_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Keeps turning the wheel after a fling with the given speed (px/s, positive is towards
     * earlier rows, as the finger moves down), slowing down until it stops on a row.
     */
    public void scrollBy(float velocityY) {
        cancelFuture();
        mFuture = executor().scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY),
                0, FLING_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the running fling or alignment, if any. Safe from any thread, the task's own included.
     */
    public void cancelFuture() {
        ScheduledFuture<?> future = mFuture;
        if (future != null && !future.isCancelled()) {
            future.cancel(false);
        }
        mFuture = null;
    }

    private static synchronized ScheduledExecutorService executor() {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "WheelView");
                thread.setDaemon(true);
                return thread;
            });
        }
        return sExecutor;
    }

    /**
     * Tells the listener which item the wheel came to rest on. Runs on the main thread.
     */
    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }

    // ---- state used by the timer tasks -------------------------------------------------------

    /**
     * The handler the timer tasks send {@link MessageHandler} codes to; works while detached too.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    public boolean isLoop() {
        return isLoop;
    }

    // ---- content and selection ---------------------------------------------------------------

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        remeasure();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * The row nearest the middle: wrapped around when cyclic, else kept within the items.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        int index = initPosition;
        if (itemHeight > 0f) {
            index += Math.round(totalScrollY / itemHeight);
        }
        if (count <= 0) {
            return Math.max(index, 0);
        }
        if (isLoop) {
            return wrap(index, count);
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    /**
     * Shows the given row in the middle at once, without telling the listener.
     */
    public void setCurrentItem(int currentItem) {
        cancelFuture();
        this.initPosition = currentItem;
        this.totalScrollY = 0f;
        invalidate();
    }

    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Cyclic wheels wrap from the last row to the first; others stop at the ends.
     */
    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    /**
     * In options mode Integer items show as they are; otherwise (time wheels) with two digits.
     */
    public void setIsOptions(boolean options) {
        isOptions = options;
        remeasure();
    }

    public void setLabel(@Nullable String label) {
        this.label = label;
        remeasure();
    }

    /**
     * True: the label is drawn once, beside the middle row; false: after every row's text.
     */
    public void isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
        remeasure();
    }

    // ---- appearance --------------------------------------------------------------------------

    /**
     * Text size of all rows, in dp; the middle row too unless setCenterTextSize was used.
     */
    public void setTextSize(float size) {
        if (size > 0f) {
            textSize = density * size;
            if (!centerTextSizeSet) {
                centerTextSize = textSize;
            }
            remeasure();
        }
    }

    /**
     * Text size of the middle row, in dp.
     */
    public void setCenterTextSize(float size) {
        if (size > 0f) {
            centerTextSize = density * size;
            centerTextSizeSet = true;
            remeasure();
        }
    }

    public void setTypeface(@Nullable Typeface font) {
        outerTypeface = font;
        centerTypeface = font;
        remeasure();
    }

    public void setCenterTypeface(@Nullable Typeface font) {
        centerTypeface = font;
        remeasure();
    }

    public void setOuterTypeface(@Nullable Typeface font) {
        outerTypeface = font;
        remeasure();
    }

    public void setTextColorOut(@ColorInt int textColorOut) {
        this.textColorOut = textColorOut;
        paintOuterText.setColor(textColorOut);
        invalidate();
    }

    public void setTextColorCenter(@ColorInt int textColorCenter) {
        this.textColorCenter = textColorCenter;
        paintCenterText.setColor(textColorCenter);
        invalidate();
    }

    public void setDividerColor(@ColorInt int dividerColor) {
        this.dividerColor = dividerColor;
        paintIndicator.setColor(dividerColor);
        invalidate();
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        paintIndicator.setStrokeWidth(dividerWidth);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType == null ? DividerType.FILL : dividerType;
        invalidate();
    }

    /**
     * Row height as a multiple of the text height; at least 1.
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0f) {
            this.lineSpacingMultiplier = Math.max(lineSpacingMultiplier, 1f);
            remeasure();
        }
    }

    /**
     * Horizontal placement of the text: Gravity.LEFT, RIGHT or CENTER.
     */
    public void setGravity(int gravity) {
        this.mGravity = gravity;
        invalidate();
    }

    /**
     * Moves the text right (positive) or left by this many pixels.
     */
    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    /**
     * Number of rows shown; an even number is raised to the next odd one so there is a middle row.
     */
    public void setItemsVisibleCount(int visibleCount) {
        if (visibleCount <= 0) {
            return;
        }
        if (visibleCount % 2 == 0) {
            visibleCount += 1;
        }
        itemsVisible = visibleCount;
        remeasure();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        isAlphaGradient = alphaGradient;
        invalidate();
    }

    /**
     * Alpha (0-255) of each visible row from top to bottom, used with the alpha gradient. Rows
     * between two slots get an interpolated value; a list of another length is stretched over the
     * visible rows.
     */
    public void setAlphaNums(@Nullable int... alphaNums) {
        this.alphaNums = alphaNums == null || alphaNums.length == 0 ? null : alphaNums.clone();
        invalidate();
    }
}
