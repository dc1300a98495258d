/*
 * Holds the views of the small player card layout: inflate turns the layout resource into a
 * CardView root and passes it to bind, which resolves six children by ID in a fixed order. The
 * private constructor is reached only from bind after every lookup returns non-null, so the public
 * fields are never null once a binding exists. A missing child aborts binding with a
 * NullPointerException naming that child's resource.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class LayoutLittlePlayerBinding implements ViewBinding {
    public final ImageView imgThumb;
    public final ProgressBar loading;
    /**
     * The card itself; getRoot returns it typed as CardView.
     */
    private final CardView rootView;
    public final ImageView start;
    public final FrameLayout surfaceContainer;
    public final RelativeLayout thumb;
    public final TextView total;

    private LayoutLittlePlayerBinding(CardView rootView, ImageView imgThumb, ProgressBar loading, ImageView start, FrameLayout surfaceContainer, RelativeLayout thumb, TextView total) {
        this.rootView = rootView;
        this.imgThumb = imgThumb;
        this.loading = loading;
        this.start = start;
        this.surfaceContainer = surfaceContainer;
        this.thumb = thumb;
        this.total = total;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }

    /**
     * Passing null with false is the only combination the three-argument overload accepts without
     * a parent, since true would call addView on null.
     */
    public static LayoutLittlePlayerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LayoutLittlePlayerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates detached so that bind always receives the layout's own root, whether or not it
        // is then attached.
        View inflate = layoutInflater.inflate(R.layout.layout_little_player, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Also usable on a view inflated elsewhere, as long as it contains all six IDs and its root is
     * a CardView; otherwise the cast on return throws ClassCastException.
     */
    public static LayoutLittlePlayerBinding bind(View view) {
        // ID of the view currently looked up, reported if it is missing
        int id = R.id.img_thumb;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.img_thumb);
        if (imageView != null) {
            id = R.id.loading;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loading);
            if (progressBar != null) {
                id = R.id.start;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.start);
                if (imageView2 != null) {
                    id = R.id.surface_container;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.surface_container);
                    if (frameLayout != null) {
                        id = R.id.thumb;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.thumb);
                        if (relativeLayout != null) {
                            id = R.id.total;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.total);
                            if (textView != null) {
                                return new LayoutLittlePlayerBinding((CardView) view, imageView, progressBar, imageView2, frameLayout, relativeLayout, textView);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last ID tried, which is the first one not found; getResourceName
        // turns it into a readable name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
