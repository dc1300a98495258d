/*
 * Binds the item_share_channel layout, whose root is a single ImageView with no child views to
 * look up. inflate creates it and calls bind, which only checks for null and casts.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cool.timo.android.R;

/**
 * The only field is the ImageView root, which getRoot returns.
 */
public final class ItemShareChannelBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    private ItemShareChannelBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ImageView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemShareChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemShareChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is left to addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_share_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemShareChannelBinding bind(@NonNull View rootView) {
        // This is the only check here. A non-null view that is not an ImageView fails the cast
        // with ClassCastException.
        if (rootView != null) {
            return new ItemShareChannelBinding((ImageView) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
