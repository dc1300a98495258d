package cool.timo.android.inner.view.inset;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Pads the root view by the window insets, in two groups. The persistent types (for example the
 * system bars) are always applied at once. The deferred types (for example the IME) are applied
 * too, except while an animation of them runs: then the padding keeps its old value until the
 * animation ends, so that views translated by a {@link TranslateDeferringInsetsAnimationCallback}
 * move smoothly instead of the whole layout jumping at the start.
 * <p>
 * Set the same instance as the root's insets animation callback and as its apply-insets listener.
 * Insets are consumed here, so children receive none.
 */
public class RootViewDeferringInsetsCallback extends WindowInsetsAnimationCompat.Callback
        implements OnApplyWindowInsetsListener {

    private final int persistentInsetTypes;
    private final int deferredInsetTypes;

    @Nullable
    private View view;
    @Nullable
    private WindowInsetsCompat lastWindowInsets;
    /**
     * True from the start to the end of an animation of a deferred type.
     */
    private boolean deferredInsets;

    public RootViewDeferringInsetsCallback(int persistentInsetTypes, int deferredInsetTypes) {
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        // Overlapping masks would make a type both applied and held back.
        if ((persistentInsetTypes & deferredInsetTypes) != 0) {
            throw new IllegalArgumentException("persistentInsetTypes and deferredInsetTypes can not contain any of "
                    + " same WindowInsetsCompat.Type values");
        }
        this.persistentInsetTypes = persistentInsetTypes;
        this.deferredInsetTypes = deferredInsetTypes;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat windowInsets) {
        // Kept so onEnd can apply the final insets once the deferred animation is over.
        view = v;
        lastWindowInsets = windowInsets;

        int types = deferredInsets ? persistentInsetTypes : persistentInsetTypes | deferredInsetTypes;
        Insets typeInsets = windowInsets.getInsets(types);
        v.setPadding(typeInsets.left, typeInsets.top, typeInsets.right, typeInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
        if ((animation.getTypeMask() & deferredInsetTypes) != 0) {
            // The padding for the deferred types now stays as it is until onEnd.
            deferredInsets = true;
        }
    }

    @NonNull
    @Override
    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets,
                                         @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
        // Nothing moves here; translating callbacks on child views do the animating.
        return insets;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        if (deferredInsets && (animation.getTypeMask() & deferredInsetTypes) != 0) {
            deferredInsets = false;
            View v = view;
            WindowInsetsCompat insets = lastWindowInsets;
            if (v != null && insets != null) {
                // Applies the padding of the final insets, deferred types included.
                ViewCompat.dispatchApplyWindowInsets(v, insets);
            }
        }
    }
}
