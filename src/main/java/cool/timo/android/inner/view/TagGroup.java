package cool.timo.android.inner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import cool.timo.android.R;

/**
 * Flow layout for tag views: children are placed left to right and wrap onto a new row when the
 * next one does not fit. Rows are separated by {@code verticalSpacing}, tags in a row by
 * {@code horizontalSpacing}; with {@code isCenter} each row is centred horizontally.
 * <p>
 * The tag views are built and styled by the caller and handed over with {@link #setTags}. A tap on
 * a tag reports the view and its index; selection state is left to the listener (tags usually
 * use selector backgrounds and toggle {@code isSelected}).
 */
public class TagGroup extends ViewGroup {

    /**
     * Receives taps on the tags. position is the tag's index in the list given to setTags, which is
     * also its child index.
     */
    public interface OnTagItemClickListener {
        void onTagItemClick(View view, int position);
    }

    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean isCenter;
    @Nullable
    private OnTagItemClickListener onTagItemClickListener;

    /**
     * Children of each row, filled in onMeasure and used by onLayout.
     */
    private final List<List<View>> rows = new ArrayList<>();
    private final List<Integer> rowWidths = new ArrayList<>();
    private final List<Integer> rowHeights = new ArrayList<>();

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr, 0);
        horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.TagGroup_horizontalSpacing, 0);
        verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.TagGroup_verticalSpacing, 0);
        isCenter = typedArray.getBoolean(R.styleable.TagGroup_isCenter, false);
        typedArray.recycle();
    }

    /**
     * Replaces all tags with the given views, in order. Each view gets a click listener that
     * reports to the listener set with {@link #setOnTagItemClickListener}, so views must not be
     * attached elsewhere.
     */
    public void setTags(@Nullable List<? extends View> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            View tag = tags.get(i);
            if (tag.getParent() instanceof ViewGroup) {
                ((ViewGroup) tag.getParent()).removeView(tag);
            }
            final int position = i;
            tag.setOnClickListener(v -> {
                if (onTagItemClickListener != null) {
                    onTagItemClickListener.onTagItemClick(v, position);
                }
            });
            addView(tag, generateDefaultLayoutParams());
        }
    }

    public void setOnTagItemClickListener(@Nullable OnTagItemClickListener listener) {
        this.onTagItemClickListener = listener;
    }

    /**
     * Indexes of the tags that are currently selected, in order.
     */
    @NonNull
    public List<Integer> getSelectedPositions() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add(i);
            }
        }
        return selected;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setCenter(boolean center) {
        this.isCenter = center;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        int paddingVertical = getPaddingTop() + getPaddingBottom();
        // With an unspecified width everything goes in one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - paddingHorizontal;

        rows.clear();
        rowWidths.clear();
        rowHeights.clear();

        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        int widestRow = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int widthIfAdded = row.isEmpty() ? childWidth : rowWidth + horizontalSpacing + childWidth;
            if (!row.isEmpty() && widthIfAdded > maxRowWidth) {
                rows.add(row);
                rowWidths.add(rowWidth);
                rowHeights.add(rowHeight);
                widestRow = Math.max(widestRow, rowWidth);
                row = new ArrayList<>();
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth = widthIfAdded;
                rowHeight = Math.max(rowHeight, childHeight);
            }
            row.add(child);
        }
        if (!row.isEmpty()) {
            rows.add(row);
            rowWidths.add(rowWidth);
            rowHeights.add(rowHeight);
            widestRow = Math.max(widestRow, rowWidth);
        }

        int contentHeight = 0;
        for (int i = 0; i < rowHeights.size(); i++) {
            contentHeight += rowHeights.get(i);
            if (i > 0) {
                contentHeight += verticalSpacing;
            }
        }

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : widestRow + paddingHorizontal;
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(contentHeight + paddingVertical, heightMeasureSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < rows.size(); i++) {
            List<View> row = rows.get(i);
            int rowHeight = rowHeights.get(i);
            int left = getPaddingLeft();
            if (isCenter) {
                left += Math.max((contentWidth - rowWidths.get(i)) / 2, 0);
            }
            for (View child : row) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                // Tags shorter than their row are centred vertically in it.
                int childTop = top + lp.topMargin + (rowHeight - lp.topMargin - lp.bottomMargin - child.getMeasuredHeight()) / 2;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left = childLeft + child.getMeasuredWidth() + lp.rightMargin + horizontalSpacing;
            }
            top += rowHeight + verticalSpacing;
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
