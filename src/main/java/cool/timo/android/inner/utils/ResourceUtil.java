/*
 * Static helpers that resolve colors, color lists, dimensions, strings and drawables against the
 * application instance, so callers need no Context of their own. Two extra helpers paint a
 * TextView's text with a horizontal gradient once its width is known, and parse a color string
 * with a resource color as fallback.
 */
package cool.timo.android.inner.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cool.timo.android.TimoApplication;

public class ResourceUtil {

    public static int getColor(int resId) {
        return ContextCompat.getColor(TimoApplication.Companion.getInstance(), resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(TimoApplication.Companion.getInstance(), resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return TimoApplication.Companion.getInstance().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Any exception from the lookup, such as an unknown id, returns null instead of propagating.
     */
    public static String getString(int strId) {
        String res;
        try {
            res = TimoApplication.Companion.getInstance().getString(strId);
        } catch (Exception e) {
            return null;
        }
        return res;
    }

    /**
     * Uses String.format with the default locale.
     */
    public static String getString(int strId, Object... formatArgs) {
        return String.format(getString(strId), formatArgs);
    }

    public static Drawable getDrawable(int resId) {
        // Id 0 never names a resource, so it returns null without a lookup.
        if (resId == 0) return null;
        return ContextCompat.getDrawable(TimoApplication.Companion.getInstance(), resId);
    }

    /**
     * The colors are resource ids. The gradient needs the laid-out width, so it is set in the
     * first layout callback.
     */
    public static void setLinearTextColor(TextView view, final int startColor, final int endColor) {
        if (view == null) return;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing itself first keeps the width from that first layout for later resizes.
                // Example: a width of 200 px spans the gradient from x 0 to 200, and REPEAT tiles
                // it beyond that.
                view.removeOnLayoutChangeListener(this);
                int textWidth = right - left;
                view.getPaint().setShader(new LinearGradient(0, 0, textWidth, 0,
                        getColor(startColor), getColor(endColor), Shader.TileMode.REPEAT));
                view.invalidate();
            }
        });
    }

    /**
     * A string such as "#FF0000" parses; a null or malformed string throws, and the defColorId
     * resource color is returned instead.
     */
    public static int parseColorSafe(String colorStr, int defColorId) {
        int result;
        try {
            result = Color.parseColor(colorStr);
        } catch (Exception e) {
            result = ContextCompat.getColor(TimoApplication.Companion.getInstance(), defColorId);
        }
        return result;
    }
}
