/*
 * Binds the moment comment detail layout, which includes a nested empty-state layout exposed
 * through its own binding. inflate produces the view and hands it to bind; bind resolves seven IDs
 * in order, converting the layout_empty view into an EmptyMomentCommentBinding before moving on,
 * and only then calls the private constructor. The first ID that cannot be found becomes a
 * NullPointerException carrying its resource name.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;

public final class LayoutMomentCommentDetailBinding implements ViewBinding {
    public final TextView descTv;
    public final ShapeableImageView imgAvatar;
    /**
     * Typed as the included layout's binding rather than a View, so callers reach the nested
     * layout through that object.
     */
    public final EmptyMomentCommentBinding layoutEmpty;
    /**
     * Kept as a plain View because only its presence is checked and no widget type is cast.
     */
    public final View line;
    private final ConstraintLayout rootView;
    public final TextView tvMomentDetail;
    public final TextView tvName;
    public final TextView tvTime;

    private LayoutMomentCommentDetailBinding(ConstraintLayout rootView, TextView descTv, ShapeableImageView imgAvatar, EmptyMomentCommentBinding layoutEmpty, View line, TextView tvMomentDetail, TextView tvName, TextView tvTime) {
        this.rootView = rootView;
        this.descTv = descTv;
        this.imgAvatar = imgAvatar;
        this.layoutEmpty = layoutEmpty;
        this.line = line;
        this.tvMomentDetail = tvMomentDetail;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutMomentCommentDetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when attachToParent is false; otherwise addView is called on it.
     */
    public static LayoutMomentCommentDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_moment_comment_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutMomentCommentDetailBinding bind(View view) {
        // ID of the view currently looked up, reported if it is missing
        int id = R.id.descTv;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.descTv);
        if (textView != null) {
            id = R.id.img_avatar;
            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.img_avatar);
            if (shapeableImageView != null) {
                id = R.id.layout_empty;
                // Looked up as a plain View first, since the nested binding is built from the
                // found view rather than cast to it.
                View findChildViewById = ViewBindings.findChildViewById(view, R.id.layout_empty);
                if (findChildViewById != null) {
                    // The nested bind runs before line and the later IDs are checked, so anything
                    // it throws surfaces ahead of a missing-view error for those IDs.
                    EmptyMomentCommentBinding bind = EmptyMomentCommentBinding.bind(findChildViewById);
                    id = R.id.line;
                    View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.line);
                    if (findChildViewById2 != null) {
                        id = R.id.tv_moment_detail;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_moment_detail);
                        if (textView2 != null) {
                            id = R.id.tv_name;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
                            if (textView3 != null) {
                                id = R.id.tv_time;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_time);
                                if (textView4 != null) {
                                    // All seven lookups succeeded; the root is cast to
                                    // ConstraintLayout, which fails with ClassCastException for a
                                    // different root type.
                                    return new LayoutMomentCommentDetailBinding((ConstraintLayout) view, textView, shapeableImageView, bind, findChildViewById2, textView2, textView3, textView4);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
