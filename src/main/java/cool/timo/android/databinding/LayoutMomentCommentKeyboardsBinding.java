/*
 * Holds the comment input bar views: an EditText, an avatar image and a send image under a
 * ConstraintLayout root. Both inflate overloads pass through bind, which finds the three children
 * in a fixed order and throws a NullPointerException naming the first absent one; otherwise it
 * builds the binding through the private constructor.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;

public final class LayoutMomentCommentKeyboardsBinding implements ViewBinding {
    /**
     * Set once from bind; the binding keeps only a reference, so text typed later is read from
     * this view, not stored here.
     */
    public final EditText edtInput;
    public final ShapeableImageView imgMyselfAvatar;
    public final ImageView imgSend;
    private final ConstraintLayout rootView;

    private LayoutMomentCommentKeyboardsBinding(ConstraintLayout rootView, EditText edtInput, ShapeableImageView imgMyselfAvatar, ImageView imgSend) {
        this.rootView = rootView;
        this.edtInput = edtInput;
        this.imgMyselfAvatar = imgMyselfAvatar;
        this.imgSend = imgSend;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutMomentCommentKeyboardsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing viewGroup lets the inflater give the root that parent's layout params even when it
     * is not attached.
     */
    public static LayoutMomentCommentKeyboardsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_moment_comment_keyboards, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns a new binding on every call; calling it twice on the same view yields two objects
     * pointing at the same children.
     */
    public static LayoutMomentCommentKeyboardsBinding bind(View view) {
        // ID of the view currently looked up, reported if it is missing
        int id = R.id.edt_input;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.edt_input);
        if (editText != null) {
            id = R.id.img_myself_avatar;
            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.img_myself_avatar);
            if (shapeableImageView != null) {
                id = R.id.img_send;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.img_send);
                if (imageView != null) {
                    return new LayoutMomentCommentKeyboardsBinding((ConstraintLayout) view, editText, shapeableImageView, imageView);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
