/*
 * Binds the item_room_gif_message layout: a ConstraintLayout root with a ShapeableImageView for
 * the GIF, an identity image, the sender's avatar and name, and a FamilyBadgeView. The inflate
 * overloads create the tree and pass it to bind. bind resolves the five children by id and builds
 * the binding only when all are present. Otherwise it throws a NullPointerException naming the
 * first missing id. Apart from imgGif replacing an ImageView, the view set and lookup order match
 * the emoji message item.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.FamilyBadgeView;

public final class ItemRoomGifMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A ShapeableImageView, so the GIF's corners can be shaped in code. A plain ImageView under
     * img_gif would fail the lookup assignment with ClassCastException.
     */
    @NonNull
    public final ShapeableImageView imgGif;
    @NonNull
    public final ImageView imgIdentity;
    /**
     * The app's CircleImageView class, so the view found under iv_avatar must be of that type.
     */
    @NonNull
    public final CircleImageView ivAvatar;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final FamilyBadgeView userFamilyBadge;

    /**
     * Private; bind calls it only with five non-null children.
     */
    private ItemRoomGifMessageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView imgGif, @NonNull ImageView imgIdentity,
            @NonNull CircleImageView ivAvatar, @NonNull TextView tvUserName,
            @NonNull FamilyBadgeView userFamilyBadge) {
        this.rootView = rootView;
        this.imgGif = imgGif;
        this.imgIdentity = imgIdentity;
        this.ivAvatar = ivAvatar;
        this.tvUserName = tvUserName;
        this.userFamilyBadge = userFamilyBadge;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoomGifMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the returned item stays detached and its layout_ attributes get no
        // parent to build params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRoomGifMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated item, not the parent, is returned and bound.
        View root = inflater.inflate(R.layout.item_room_gif_message, parent, false);
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRoomGifMessageBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.img_gif;
            ShapeableImageView imgGif = ViewBindings.findChildViewById(rootView, id);
            if (imgGif == null) {
                break missingId;
            }

            id = R.id.img_identity;
            ImageView imgIdentity = ViewBindings.findChildViewById(rootView, id);
            if (imgIdentity == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.user_family_badge;
            FamilyBadgeView userFamilyBadge = ViewBindings.findChildViewById(rootView, id);
            if (userFamilyBadge == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws ClassCastException for any other root type.
            return new ItemRoomGifMessageBinding((ConstraintLayout) rootView, imgGif, imgIdentity,
                    ivAvatar, tvUserName, userFamilyBadge);
        }
        // Converts the id to its package:id/entry name for a readable message. An unknown id
        // raises Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
