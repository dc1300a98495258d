/*
 * Wraps the loading button layout: a ConstraintLayout root with two ImageViews and a TextView,
 * found by ID in bind after either inflate overload has produced the view. Binding fails fast with
 * a NullPointerException naming the first of the three IDs that cannot be found.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

/**
 * Fields are final and set only through bind, so the three child references are fixed for the life
 * of the binding.
 */
public final class LayoutLoadingButtonBinding implements ViewBinding {
    public final ImageView imgIcon;
    public final ImageView imgLoading;
    private final ConstraintLayout rootView;
    public final TextView tvContent;

    private LayoutLoadingButtonBinding(ConstraintLayout rootView, ImageView imgIcon, ImageView imgLoading, TextView tvContent) {
        this.rootView = rootView;
        this.imgIcon = imgIcon;
        this.imgLoading = imgLoading;
        this.tvContent = tvContent;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutLoadingButtonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When attachToParent is true the view is added to the end of viewGroup's children before bind
     * runs, so a bind failure leaves it attached.
     */
    public static LayoutLoadingButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_loading_button, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutLoadingButtonBinding bind(View view) {
        // ID of the view currently looked up, reported if it is missing
        int id = R.id.img_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.img_icon);
        if (imageView != null) {
            id = R.id.img_loading;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.img_loading);
            if (imageView2 != null) {
                id = R.id.tv_content;
                // Order matters only for the error: if img_loading and tv_content are both absent,
                // img_loading is reported.
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_content);
                if (textView != null) {
                    return new LayoutLoadingButtonBinding((ConstraintLayout) view, imageView, imageView2, textView);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
