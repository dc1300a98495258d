package cool.timo.android.inner.view.span;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Gives every line the same height, {@code height} pixels, with the extra (or missing) space put
 * above the text, so a multi-line TextView gets even spacing and no padding is added under the
 * last line. For example, a 57px height on a font whose ascent-to-descent is 50px adds 7px to each
 * line's top.
 */
public class ExcludeInnerLineSpaceSpan implements LineHeightSpan {
    private final int height;

    public ExcludeInnerLineSpaceSpan(int height) {
        this.height = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        int originHeight = fm.descent - fm.ascent;
        // A zero-height line (empty font metrics) is left alone.
        if (originHeight <= 0) {
            return;
        }
        // The descent stays where it is so the baseline does not move relative to the bottom;
        // the ascent absorbs the difference.
        fm.ascent = fm.descent - height;
        fm.top = fm.ascent;
        fm.bottom = fm.descent;
    }
}
