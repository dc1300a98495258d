package cool.timo.android.inner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cool.timo.android.R;

/**
 * Shows its drawable cropped to a circle (centre crop), with an optional circle background below
 * it and an optional border ring above it. Any drawable works: bitmaps are drawn through a shader
 * directly, other drawables (vectors, shapes, Glide's transition drawables) are first rendered
 * into a bitmap, again on each invalidation so animated ones keep moving.
 */
public class CircleImageView extends AppCompatImageView {

    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_CIRCLE_BACKGROUND_COLOR = Color.TRANSPARENT;
    private static final boolean DEFAULT_BORDER_OVERLAY = false;

    /**
     * Area the image circle fills. Inset by the border width unless the border overlays the image.
     */
    private final RectF mDrawableRect = new RectF();
    /**
     * Largest square centred in the padded content area; the border ring lies inside it.
     */
    private final RectF mBorderRect = new RectF();

    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCircleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mBorderColor = DEFAULT_BORDER_COLOR;
    private int mBorderWidth = DEFAULT_BORDER_WIDTH;
    private int mCircleBackgroundColor = DEFAULT_CIRCLE_BACKGROUND_COLOR;
    private boolean mBorderOverlay = DEFAULT_BORDER_OVERLAY;
    private boolean mDisableCircularTransformation;

    @Nullable
    private Bitmap mBitmap;
    /**
     * True when mBitmap was rendered here from a non-bitmap drawable, so it may be reused for the
     * next rendering of the same size.
     */
    private boolean mBitmapOwned;
    private ColorFilter mColorFilter;

    private float mDrawableRadius;
    private float mBorderRadius;

    /**
     * Set when the drawable or its state changed; the bitmap is rebuilt at the next draw.
     */
    private boolean mBitmapDirty = true;
    /**
     * Set when the size, padding or border changed; rects and shader matrix are rebuilt at the
     * next draw.
     */
    private boolean mBoundsDirty = true;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, DEFAULT_BORDER_WIDTH);
        mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, DEFAULT_BORDER_COLOR);
        mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, DEFAULT_BORDER_OVERLAY);
        mCircleBackgroundColor = a.getColor(R.styleable.CircleImageView_civ_circle_background_color, DEFAULT_CIRCLE_BACKGROUND_COLOR);
        a.recycle();

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mCircleBackgroundPaint.setStyle(Paint.Style.FILL);
        mCircleBackgroundPaint.setColor(mCircleBackgroundColor);
        // The circle always shows the centre of the image, whatever the layout asked for.
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only centre crop fits a circle; other types are ignored rather than rejected so that
        // layouts which set one still inflate. Called by the ImageView constructor before our
        // fields exist, which is harmless here.
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }
        if (mBitmapDirty) {
            rebuildBitmap();
        }
        if (mBoundsDirty) {
            setup();
        }

        if (mCircleBackgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), mDrawableRadius, mCircleBackgroundPaint);
        }
        if (mBitmap != null) {
            canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), mDrawableRadius, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), mBorderRadius, mBorderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A non-bitmap drawable is rendered at the circle's size, so it must be redone too.
        mBitmapDirty = true;
        mBoundsDirty = true;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mBoundsDirty = true;
        invalidate();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        mBoundsDirty = true;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        onDrawableChanged();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        onDrawableChanged();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        onDrawableChanged();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        onDrawableChanged();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable dr) {
        // Animated or cross-fading drawables ask for a redraw on each frame; their rendered copy is
        // then out of date.
        if (dr == getDrawable() && !(dr instanceof BitmapDrawable)) {
            mBitmapDirty = true;
        }
        super.invalidateDrawable(dr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.isStateful() && !(drawable instanceof BitmapDrawable)) {
            mBitmapDirty = true;
            invalidate();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf == mColorFilter) {
            return;
        }
        mColorFilter = cf;
        // ImageView's constructor may get here before this class's paints exist.
        if (mBitmapPaint != null) {
            mBitmapPaint.setColorFilter(cf);
        }
        invalidate();
    }

    @Override
    public ColorFilter getColorFilter() {
        return mColorFilter;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(@ColorInt int borderColor) {
        if (borderColor == mBorderColor) {
            return;
        }
        mBorderColor = borderColor;
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Border width in pixels; 0 draws no border.
     */
    public int getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == mBorderWidth) {
            return;
        }
        mBorderWidth = borderWidth;
        mBorderPaint.setStrokeWidth(borderWidth);
        mBoundsDirty = true;
        invalidate();
    }

    public boolean isBorderOverlay() {
        return mBorderOverlay;
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == mBorderOverlay) {
            return;
        }
        mBorderOverlay = borderOverlay;
        mBoundsDirty = true;
        invalidate();
    }

    public int getCircleBackgroundColor() {
        return mCircleBackgroundColor;
    }

    public void setCircleBackgroundColor(@ColorInt int circleBackgroundColor) {
        if (circleBackgroundColor == mCircleBackgroundColor) {
            return;
        }
        mCircleBackgroundColor = circleBackgroundColor;
        mCircleBackgroundPaint.setColor(circleBackgroundColor);
        invalidate();
    }

    public boolean isDisableCircularTransformation() {
        return mDisableCircularTransformation;
    }

    /**
     * When true the view draws like a plain ImageView, without circle, background or border.
     */
    public void setDisableCircularTransformation(boolean disable) {
        if (disable == mDisableCircularTransformation) {
            return;
        }
        mDisableCircularTransformation = disable;
        mBitmapDirty = true;
        invalidate();
    }

    private void onDrawableChanged() {
        mBitmapDirty = true;
        invalidate();
    }

    /**
     * Takes the drawable's own bitmap when it has one, otherwise renders the drawable into a bitmap
     * of its intrinsic size, or of the circle's size when it has none (colours, shapes).
     */
    private void rebuildBitmap() {
        mBitmapDirty = false;
        mBoundsDirty = true;
        Drawable drawable = getDrawable();
        if (drawable == null) {
            mBitmap = null;
            mBitmapOwned = false;
            mBitmapPaint.setShader(null);
            return;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
            mBitmapOwned = false;
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                int side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
                width = Math.max(side, 1);
                height = width;
            }
            Bitmap bitmap = mBitmap;
            if (!mBitmapOwned || bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                try {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    mBitmap = null;
                    mBitmapOwned = false;
                    mBitmapPaint.setShader(null);
                    return;
                }
            } else {
                bitmap.eraseColor(Color.TRANSPARENT);
            }
            Canvas canvas = new Canvas(bitmap);
            // Drawing must not move the drawable's real bounds, which ImageView manages.
            Rect oldBounds = drawable.copyBounds();
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            drawable.setBounds(oldBounds);
            mBitmap = bitmap;
            mBitmapOwned = true;
        }
        mBitmapPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    /**
     * Lays out the border square and the image circle inside the padded content area, and scales
     * the shader so the bitmap centre-crops into the image circle.
     */
    private void setup() {
        mBoundsDirty = false;
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int side = Math.max(Math.min(availableWidth, availableHeight), 0);
        float left = getPaddingLeft() + (availableWidth - side) / 2f;
        float top = getPaddingTop() + (availableHeight - side) / 2f;
        mBorderRect.set(left, top, left + side, top + side);
        // The stroke is centred on the radius, so half of it lies outside: pull it in by half.
        mBorderRadius = Math.max((mBorderRect.width() - mBorderWidth) / 2f, 0f);

        mDrawableRect.set(mBorderRect);
        if (!mBorderOverlay && mBorderWidth > 0) {
            // One pixel less than the border so no gap shows between image and ring.
            float inset = mBorderWidth - 1.0f;
            mDrawableRect.inset(inset, inset);
        }
        mDrawableRadius = Math.max(Math.min(mDrawableRect.width() / 2f, mDrawableRect.height() / 2f), 0f);

        Bitmap bitmap = mBitmap;
        if (bitmap == null || mBitmapPaint.getShader() == null) {
            return;
        }
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float scale;
        float dx = 0f;
        float dy = 0f;
        if (bitmapWidth * mDrawableRect.height() > mDrawableRect.width() * bitmapHeight) {
            // Wider than the circle: fit the height and cut the sides.
            scale = mDrawableRect.height() / bitmapHeight;
            dx = (mDrawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = mDrawableRect.width() / bitmapWidth;
            dy = (mDrawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(Math.round(dx) + mDrawableRect.left, Math.round(dy) + mDrawableRect.top);
        mBitmapPaint.getShader().setLocalMatrix(mShaderMatrix);
    }
}
