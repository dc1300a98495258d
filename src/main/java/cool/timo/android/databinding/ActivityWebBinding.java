/*
 * Binds the activity_web layout, whose root is a LinearLayout, to a FrameLayout field and a
 * Toolbar field, using the same flow as the other bindings. inflate always inflates detached and
 * adds the view to the parent only on request, and bind looks up the two ids in order. A missing
 * id throws a NullPointerException that names it.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

/**
 * A view binding for a layout file.
 */
public final class ActivityWebBinding implements ViewBinding {
    /**
     * The root view of your layout XML. {@link ViewBinding#getRoot()} will also return this view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout webContainerLayout;

    @NonNull
    public final Toolbar webToolbar;

    private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout webContainerLayout,
                               @NonNull Toolbar webToolbar) {
        this.rootView = rootView;
        this.webContainerLayout = webContainerLayout;
        this.webToolbar = webToolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root rather than the parent;
        // attach is done separately below, and parent must be non-null when it is requested.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that could not be found.
        int id;
        missingId:
        {
            id = R.id.webContainerLayout;
            FrameLayout webContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (webContainerLayout == null) {
                break missingId;
            }

            id = R.id.webToolbar;
            // The Toolbar type here is the androidx appcompat class, so a framework Toolbar under
            // this id fails the implicit cast.
            Toolbar webToolbar = ViewBindings.findChildViewById(rootView, id);
            if (webToolbar == null) {
                break missingId;
            }

            // Reached only when both lookups succeed. The cast requires the root to be a
            // LinearLayout.
            return new ActivityWebBinding((LinearLayout) rootView, webContainerLayout, webToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
