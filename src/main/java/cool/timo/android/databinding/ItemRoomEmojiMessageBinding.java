/*
 * Binds the item_room_emoji_message layout, giving typed access to an emoji image, an identity
 * image, the sender's avatar and name, and a FamilyBadgeView. The inflate overloads create the
 * view tree and pass its root to bind. bind looks up the five children by id in field order, then
 * builds the binding through the private constructor. If any child is absent, bind throws a
 * NullPointerException that names its resource id, so a returned instance has all fields non-null.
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

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.FamilyBadgeView;

public final class ItemRoomEmojiMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imgEmoji;
    @NonNull
    public final ImageView imgIdentity;
    /**
     * Typed as the app's own CircleImageView, so the id lookup must find a view of that class. A
     * plain ImageView with this id would fail at the assignment with a ClassCastException.
     */
    @NonNull
    public final CircleImageView ivAvatar;
    @NonNull
    public final TextView tvUserName;
    /**
     * Also an app view class, so the same type rule holds as for ivAvatar.
     */
    @NonNull
    public final FamilyBadgeView userFamilyBadge;

    /**
     * Private, reached only from bind after all five lookups returned non-null views.
     */
    private ItemRoomEmojiMessageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgEmoji, @NonNull ImageView imgIdentity,
            @NonNull CircleImageView ivAvatar, @NonNull TextView tvUserName,
            @NonNull FamilyBadgeView userFamilyBadge) {
        this.rootView = rootView;
        this.imgEmoji = imgEmoji;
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
    public static ItemRoomEmojiMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached item. The caller must add getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRoomEmojiMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the parent only for layout params. Inflating with attach true would return the
        // parent instead of this item's root.
        View root = inflater.inflate(R.layout.item_room_emoji_message, parent, false);
        // addView runs only when asked, and a null parent with a true flag throws here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRoomEmojiMessageBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.img_emoji;
            ImageView imgEmoji = ViewBindings.findChildViewById(rootView, id);
            if (imgEmoji == null) {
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

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ItemRoomEmojiMessageBinding((ConstraintLayout) rootView, imgEmoji,
                    imgIdentity, ivAvatar, tvUserName, userFamilyBadge);
        }
        // Resolves the numeric id to its full resource name for the message. An id the resources
        // do not know raises Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
