/*
 * Holds typed references to the views of the item_send_photo_msg layout: avatar, avatar border,
 * photo and time label. Views come from inflate, which builds the tree and calls bind, or from
 * calling bind directly on an existing root. bind requires all four children and throws, naming
 * the missing ID, if any is absent.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.AvatarBorderView;
import cool.timo.android.inner.view.CircleImageView;

public final class ItemSendPhotoMsgBinding implements ViewBinding {
    @NonNull
    public final CircleImageView civAvatar;
    @NonNull
    public final ShapeableImageView imgPhoto;
    /**
     * Exposed only through getRoot, which returns this same instance.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final AvatarBorderView userAvatarBorder;

    private ItemSendPhotoMsgBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView civAvatar, @NonNull ShapeableImageView imgPhoto, @NonNull TextView tvTime, @NonNull AvatarBorderView userAvatarBorder) {
        this.rootView = rootView;
        this.civAvatar = civAvatar;
        this.imgPhoto = imgPhoto;
        this.tvTime = tvTime;
        this.userAvatarBorder = userAvatarBorder;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSendPhotoMsgBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for the three-argument form with no parent and no attach. The caller is
        // responsible for adding getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSendPhotoMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed at false so the single addView below decides placement. When
        // attachToParent is true, parent must not be null, or addView fails.
        View root = inflater.inflate(R.layout.item_send_photo_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSendPhotoMsgBinding bind(@NonNull View rootView) {
        // Before each lookup, i is set to the ID being looked for, so the throw below can name the
        // first child that returned null. For example, if civ_avatar and tv_time are both missing,
        // the chain stops at civ_avatar.
        int i = R.id.civ_avatar;
        CircleImageView civAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, R.id.civ_avatar);
        if (civAvatar != null) {
            i = R.id.img_photo;
            ShapeableImageView imgPhoto = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.img_photo);
            if (imgPhoto != null) {
                i = R.id.tv_time;
                TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_time);
                if (tvTime != null) {
                    i = R.id.user_avatar_border;
                    AvatarBorderView userAvatarBorder = (AvatarBorderView) ViewBindings.findChildViewById(rootView, R.id.user_avatar_border);
                    if (userAvatarBorder != null) {
                        // The root cast means a layout whose root is not a ConstraintLayout fails
                        // here with ClassCastException rather than with the missing-view message.
                        return new ItemSendPhotoMsgBinding((ConstraintLayout) rootView, civAvatar, imgPhoto, tvTime, userAvatarBorder);
                    }
                }
            }
        }
        // This is reached only from a failed lookup. The numeric ID is converted to its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
