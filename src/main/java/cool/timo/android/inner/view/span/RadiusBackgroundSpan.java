/*
 * Replaces a text range with the same text drawn on a filled rounded rectangle. getSize stores the
 * padded width in mSize and draw reuses it, so draw depends on getSize having run for the same
 * range.
 */
package cool.timo.android.inner.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {
    private int mColor;
    private int mSize;
    private int horPadding;
    private int mRadius;

    public RadiusBackgroundSpan(int color, int radius) {
        super();
        this.mColor = color;
        this.mRadius = radius;
        // Horizontal padding is half the radius, so radius 10 gives 5 px on each side.
        horPadding = radius / 2;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // Text 40 px wide with padding 5 measures 50. fm is left untouched, so the line height
        // stays that of the text.
        mSize = (int) (paint.measureText(text, start, end) + horPadding * 2);//此处根据start，end计算text的宽度，并加上padding
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // Saved so the text is drawn in the paint's own color after the background fill.
        int color = paint.getColor();
        // 绘制圆角矩形，其中 绘制区域也是通过计算文本宽度+paddingLeft +paddingRight来获得
        // 根据需求在此处修改
        paint.setColor(mColor);
        // 抗锯齿
        paint.setAntiAlias(true);
        // ascent is negative, so the box runs from above the baseline to below it and covers the
        // glyph height.
        RectF rect = new RectF(x, y + paint.ascent(), x + mSize, y + paint.descent());
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        paint.setColor(color);
        // 绘制文字
        canvas.drawText(text, start, end, x + horPadding, y, paint);
    }
}
