package cool.timo.android.inner.view;

import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Folds a TextView's text to {@link #setTargetLineCount target lines}, ending in a suffix such as
 * "...    More", and unfolds it again. Parts of the suffix can be coloured and made clickable with
 * {@link #suffixColor}. The text to fold is the TextView's text when the wrapper is made, or the
 * one given to {@link #setMainContent}; text that fits is shown whole, without suffix.
 * <p>
 * Folding needs the TextView's width: before its first layout the fold waits for it, and a later
 * width change folds again. With animate, the height change runs through {@link #getTransition()}
 * on the TextView's parent.
 */
public class TextViewSuffixWrapper {

    private static final int DEFAULT_TARGET_LINE_COUNT = 3;

    private final TextView textView;
    private CharSequence mainContent;
    private CharSequence suffix = "";
    private final List<SuffixSpan> suffixSpans = new ArrayList<>();
    private int targetLineCount = DEFAULT_TARGET_LINE_COUNT;
    @Nullable
    private Transition transition = new ChangeBounds();

    private boolean collapsed;
    /**
     * A fold asked for before the TextView had a width; done at its next layout.
     */
    private boolean pendingFold;
    private int foldedForWidth = -1;

    /**
     * A coloured, optionally clickable range of the suffix.
     */
    private static final class SuffixSpan {
        final int start;
        final int end;
        @ColorRes
        final int colorRes;
        @Nullable
        final View.OnClickListener listener;

        SuffixSpan(int start, int end, int colorRes, @Nullable View.OnClickListener listener) {
            this.start = start;
            this.end = end;
            this.colorRes = colorRes;
            this.listener = listener;
        }
    }

    public TextViewSuffixWrapper(@NonNull TextView textView) {
        this.textView = textView;
        CharSequence text = textView.getText();
        this.mainContent = text == null ? "" : text;
        textView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (!collapsed) {
                return;
            }
            int width = contentWidth();
            if (width > 0 && (pendingFold || width != foldedForWidth)) {
                // Changing the text inside a layout pass is not picked up; do it right after.
                v.post(() -> {
                    if (collapsed) {
                        applyCollapsed(false);
                    }
                });
            }
        });
    }

    /**
     * The text shown after the folded part, for example "...    More".
     */
    public void setSuffix(@Nullable CharSequence suffix) {
        this.suffix = suffix == null ? "" : suffix;
        suffixSpans.clear();
        refresh();
    }

    /**
     * Colours suffix characters start (inclusive) to end (exclusive) with the colour resource and,
     * with a listener, makes them clickable. Ranges outside the suffix are cut to it.
     */
    public void suffixColor(int start, int end, @ColorRes int colorRes, @Nullable View.OnClickListener listener) {
        suffixSpans.add(new SuffixSpan(start, end, colorRes, listener));
        refresh();
    }

    /**
     * Replaces the text to fold, keeping the current folded or unfolded state.
     */
    public void setMainContent(@Nullable CharSequence content) {
        this.mainContent = content == null ? "" : content;
        refresh();
    }

    @NonNull
    public CharSequence getMainContent() {
        return mainContent;
    }

    public int getTargetLineCount() {
        return targetLineCount;
    }

    /**
     * Lines the folded text takes, suffix included. At least 1.
     */
    public void setTargetLineCount(int targetLineCount) {
        this.targetLineCount = Math.max(targetLineCount, 1);
        refresh();
    }

    /**
     * Transition used when folding or unfolding with animate; null means never animate. Its
     * duration and interpolator can be changed directly.
     */
    @Nullable
    public Transition getTransition() {
        return transition;
    }

    public void setTransition(@Nullable Transition transition) {
        this.transition = transition;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Folds the text, animated or not.
     */
    public void collapse(boolean animate) {
        collapsed = true;
        applyCollapsed(animate);
    }

    /**
     * Shows the whole text, without suffix.
     */
    public void expand(boolean animate) {
        collapsed = false;
        pendingFold = false;
        foldedForWidth = -1;
        beginTransition(animate);
        textView.setText(mainContent);
    }

    private void refresh() {
        if (collapsed) {
            applyCollapsed(false);
        } else {
            textView.setText(mainContent);
        }
    }

    private int contentWidth() {
        return textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
    }

    private void applyCollapsed(boolean animate) {
        int width = contentWidth();
        if (width <= 0) {
            // Not laid out yet: show the whole text for now and fold at the first layout.
            pendingFold = true;
            textView.setText(mainContent);
            return;
        }
        pendingFold = false;
        foldedForWidth = width;
        beginTransition(animate);
        textView.setText(buildCollapsed(width));
        if (hasClickableSuffix()) {
            textView.setMovementMethod(MyLinkedMovementMethod.INSTANCE);
            textView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    private CharSequence buildCollapsed(int width) {
        if (TextUtils.isEmpty(mainContent) || makeLayout(mainContent, width).getLineCount() <= targetLineCount) {
            return mainContent;
        }
        // The longest prefix that fits in targetLineCount lines together with the suffix. Fewer
        // characters never need more lines, so a binary search over the length works.
        int low = 0;
        int high = makeLayout(mainContent, width).getLineEnd(targetLineCount - 1);
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (makeLayout(withSuffix(mid), width).getLineCount() <= targetLineCount) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return withSuffix(low);
    }

    private SpannableStringBuilder withSuffix(int contentEnd) {
        // Trailing spaces and line breaks before the suffix would only waste room.
        while (contentEnd > 0 && Character.isWhitespace(mainContent.charAt(contentEnd - 1))) {
            contentEnd--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mainContent, 0, contentEnd);
        int suffixStart = builder.length();
        builder.append(suffix);
        for (SuffixSpan span : suffixSpans) {
            int start = suffixStart + Math.max(0, Math.min(span.start, suffix.length()));
            int end = suffixStart + Math.max(0, Math.min(span.end, suffix.length()));
            if (start >= end) {
                continue;
            }
            int color = ContextCompat.getColor(textView.getContext(), span.colorRes);
            Object what = span.listener == null ? new ForegroundColorSpan(color) : new SuffixClickSpan(color, span.listener);
            builder.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private boolean hasClickableSuffix() {
        for (SuffixSpan span : suffixSpans) {
            if (span.listener != null) {
                return true;
            }
        }
        return false;
    }

    private Layout makeLayout(CharSequence text, int width) {
        TextPaint paint = textView.getPaint();
        float spacingMult = textView.getLineSpacingMultiplier();
        float spacingAdd = textView.getLineSpacingExtra();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setLineSpacing(spacingAdd, spacingMult)
                    .setIncludePad(textView.getIncludeFontPadding())
                    .setBreakStrategy(textView.getBreakStrategy())
                    .setHyphenationFrequency(textView.getHyphenationFrequency())
                    .build();
        }
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, textView.getIncludeFontPadding());
    }

    private void beginTransition(boolean animate) {
        if (animate && transition != null && textView.getParent() instanceof ViewGroup && textView.isLaidOut()) {
            TransitionManager.beginDelayedTransition((ViewGroup) textView.getParent(), transition);
        }
    }

    /**
     * Colours its range, without underline, and runs the listener when tapped.
     */
    private static final class SuffixClickSpan extends ClickableSpan {
        private final int color;
        private final View.OnClickListener listener;

        SuffixClickSpan(int color, View.OnClickListener listener) {
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
