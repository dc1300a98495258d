package cool.timo.android.inner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cool.timo.android.R;
import cool.timo.android.inner.view.span.CustomTypefaceSpan;

/**
 * Text that folds to {@code showMaxLine} lines, ending in "..." and a tip ({@code expandText});
 * tapping the tip (or the whole text, when {@code tipClickable} is false) unfolds it. With
 * {@code showTipAfterExpand} the unfolded text ends in {@code foldText}, which folds it again.
 * {@code tipGravity} 0 puts the tip right after the text, any other value on a line of its own.
 * With {@code isSetParentClick}, taps outside the tip are passed to the parent view's click.
 * Text that fits in showMaxLine lines is shown as it is, without a tip.
 */
public class FoldTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";
    private static final int DEFAULT_SHOW_MAX_LINE = 4;
    public static final int TIP_GRAVITY_END = 0;

    private int showMaxLine;
    private String expandText;
    private String foldText;
    private boolean showTipAfterExpand;
    private boolean tipClickable;
    private boolean isSetParentClick;
    @ColorInt
    private int tipColor;
    private int tipGravity;
    @Nullable
    private Typeface foldTypeface;

    /**
     * The text the caller set; what is shown is built from it.
     */
    private CharSequence originalText = "";
    private boolean expanded;
    /**
     * True while this class sets the built text, so setText does not take it as a new original.
     */
    private boolean settingInternally;
    /**
     * Content width the shown text was built for; -1 forces a rebuild at the next measure.
     */
    private int builtForWidth = -1;
    /**
     * Character range of the tip in the shown text, or -1 when no tip is shown.
     */
    private int tipStart = -1;
    private int tipEnd = -1;
    /**
     * Whether the original text needs more than showMaxLine lines at the current width.
     */
    private boolean foldable;

    private final GestureDetector gestureDetector;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView, defStyleAttr, 0);
        showMaxLine = a.getInt(R.styleable.FoldTextView_showMaxLine, DEFAULT_SHOW_MAX_LINE);
        expandText = a.getString(R.styleable.FoldTextView_expandText);
        foldText = a.getString(R.styleable.FoldTextView_foldText);
        showTipAfterExpand = a.getBoolean(R.styleable.FoldTextView_showTipAfterExpand, false);
        tipClickable = a.getBoolean(R.styleable.FoldTextView_tipClickable, true);
        isSetParentClick = a.getBoolean(R.styleable.FoldTextView_isSetParentClick, false);
        tipColor = a.getColor(R.styleable.FoldTextView_tipColor, Color.WHITE);
        tipGravity = a.getInt(R.styleable.FoldTextView_tipGravity, TIP_GRAVITY_END);
        a.recycle();
        if (expandText == null) {
            expandText = "More";
        }
        if (foldText == null) {
            foldText = "Less";
        }
        if (showMaxLine < 1) {
            showMaxLine = 1;
        }

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e);
                return true;
            }
        });

        // The text given in the layout went through setText before the fields above were ready.
        CharSequence text = getText();
        originalText = text == null ? "" : text;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!settingInternally) {
            originalText = text == null ? "" : text;
            expanded = false;
            builtForWidth = -1;
        }
        super.setText(text, type);
    }

    /**
     * Typeface of the tip ("More" / "Less"); null keeps the text's own typeface.
     */
    public void setFoldTypeface(@Nullable Typeface typeface) {
        this.foldTypeface = typeface;
        rebuild();
    }

    public void setShowMaxLine(int showMaxLine) {
        this.showMaxLine = Math.max(showMaxLine, 1);
        rebuild();
    }

    public void setExpandText(@Nullable String expandText) {
        this.expandText = expandText == null ? "" : expandText;
        rebuild();
    }

    public void setFoldText(@Nullable String foldText) {
        this.foldText = foldText == null ? "" : foldText;
        rebuild();
    }

    public void setTipColor(@ColorInt int tipColor) {
        this.tipColor = tipColor;
        rebuild();
    }

    public void setShowTipAfterExpand(boolean showTipAfterExpand) {
        this.showTipAfterExpand = showTipAfterExpand;
        rebuild();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        rebuild();
    }

    private void rebuild() {
        builtForWidth = -1;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            if (width > 0 && width != builtForWidth) {
                builtForWidth = width;
                showBuiltText(buildText(width));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void showBuiltText(CharSequence text) {
        settingInternally = true;
        try {
            super.setText(text, BufferType.SPANNABLE);
        } finally {
            settingInternally = false;
        }
    }

    /**
     * Builds what is shown at the given content width, and records where the tip lies in it.
     */
    private CharSequence buildText(int width) {
        tipStart = -1;
        tipEnd = -1;
        CharSequence text = originalText;
        foldable = !TextUtils.isEmpty(text) && makeLayout(text, width).getLineCount() > showMaxLine;
        if (!foldable) {
            return text;
        }
        String separator = tipGravity == TIP_GRAVITY_END ? " " : "\n";
        if (expanded) {
            if (!showTipAfterExpand || TextUtils.isEmpty(foldText)) {
                return text;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(text).append(separator);
            appendTip(builder, foldText);
            return builder;
        }

        // The longest prefix that still fits in showMaxLine lines together with "..." and the tip.
        // Binary search: fewer characters never need more lines.
        int low = 0;
        int high = makeLayout(text, width).getLineEnd(showMaxLine - 1);
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (makeLayout(collapsed(text, mid, separator), width).getLineCount() <= showMaxLine) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return collapsed(text, low, separator);
    }

    private SpannableStringBuilder collapsed(CharSequence text, int end, String separator) {
        // Trailing line breaks and spaces before the ellipsis would waste a line.
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text, 0, end).append(ELLIPSIS).append(separator);
        appendTip(builder, expandText);
        return builder;
    }

    private void appendTip(SpannableStringBuilder builder, String tip) {
        tipStart = builder.length();
        builder.append(tip);
        tipEnd = builder.length();
        builder.setSpan(new ForegroundColorSpan(tipColor), tipStart, tipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (foldTypeface != null) {
            builder.setSpan(new CustomTypefaceSpan(foldTypeface), tipStart, tipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private Layout makeLayout(CharSequence text, int width) {
        TextPaint paint = getPaint();
        float spacingMult = getLineSpacingMultiplier();
        float spacingAdd = getLineSpacingExtra();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setLineSpacing(spacingAdd, spacingMult)
                    .setIncludePad(getIncludeFontPadding())
                    .build();
        }
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, getIncludeFontPadding());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (foldable || isSetParentClick) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void onTap(MotionEvent e) {
        boolean onTip = tipStart >= 0 && isOnTip(e);
        if (foldable && (onTip || !tipClickable)) {
            expanded = !expanded;
            rebuild();
            return;
        }
        if (isSetParentClick && getParent() instanceof View) {
            ((View) getParent()).performClick();
        } else {
            performClick();
        }
    }

    private boolean isOnTip(MotionEvent e) {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int x = (int) e.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) e.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // Past the end of the line's text is not on the tip, even though the offset would be.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        return offset >= tipStart && offset <= tipEnd;
    }
}
