/*
 * Wraps the item_send_unknown_message layout: an icon, a message text, an update-version text, a
 * time label and the avatar with its border. inflate builds the tree and calls bind. bind looks up
 * six child IDs in order and reuses the root as rlItemRootView. If any lookup returns null, no
 * binding is built and a NullPointerException naming that ID is thrown.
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
import cool.timo.android.inner.view.AvatarBorderView;
import cool.timo.android.inner.view.CircleImageView;

public final class ItemSendUnknownMessageBinding implements ViewBinding {
    @NonNull
    public final CircleImageView civAvatar;
    @NonNull
    public final ImageView imgIcon;
    /**
     * Set from the root in bind, not found by ID, so it is the same ConstraintLayout getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout rlItemRootView;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvTime;
    /**
     * This is a required view; bind fails if the layout lacks tv_update_version.
     */
    @NonNull
    public final TextView tvUpdateVersion;
    @NonNull
    public final AvatarBorderView userAvatarBorder;

    private ItemSendUnknownMessageBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView civAvatar, @NonNull ImageView imgIcon, @NonNull ConstraintLayout rlItemRootView, @NonNull TextView tvMessage, @NonNull TextView tvTime, @NonNull TextView tvUpdateVersion, @NonNull AvatarBorderView userAvatarBorder) {
        this.rootView = rootView;
        this.civAvatar = civAvatar;
        this.imgIcon = imgIcon;
        this.rlItemRootView = rlItemRootView;
        this.tvMessage = tvMessage;
        this.tvTime = tvTime;
        this.tvUpdateVersion = tvUpdateVersion;
        this.userAvatarBorder = userAvatarBorder;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSendUnknownMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attach. The caller must add getRoot to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSendUnknownMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done only by the addView below. parent then must not be null, though a
        // non-null parent is still used for the root's layout params.
        View root = inflater.inflate(R.layout.item_send_unknown_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSendUnknownMessageBinding bind(@NonNull View rootView) {
        // i is kept equal to the ID being searched, so the fall-through after a failed lookup can
        // name it. For example, if tv_message is missing, i is R.id.tv_message at the throw, even
        // though rlItemRootView was already assigned.
        int i = R.id.civ_avatar;
        CircleImageView civAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, R.id.civ_avatar);
        if (civAvatar != null) {
            i = R.id.img_icon;
            ImageView imgIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_icon);
            if (imgIcon != null) {
                // This takes the root itself, so there is no null check and i does not change. A
                // root that is not a ConstraintLayout throws ClassCastException here.
                ConstraintLayout rlItemRootView = (ConstraintLayout) rootView;
                i = R.id.tv_message;
                TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_message);
                if (tvMessage != null) {
                    i = R.id.tv_time;
                    TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_time);
                    if (tvTime != null) {
                        i = R.id.tv_update_version;
                        TextView tvUpdateVersion = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_update_version);
                        if (tvUpdateVersion != null) {
                            i = R.id.user_avatar_border;
                            AvatarBorderView userAvatarBorder = (AvatarBorderView) ViewBindings.findChildViewById(rootView, R.id.user_avatar_border);
                            if (userAvatarBorder != null) {
                                // This is reached only when all six lookups succeeded. rootView
                                // and rlItemRootView are the same object.
                                return new ItemSendUnknownMessageBinding((ConstraintLayout) rootView, civAvatar, imgIcon, rlItemRootView, tvMessage, tvTime, tvUpdateVersion, userAvatarBorder);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the last ID tried, which is the missing one, into a readable
        // name for the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
