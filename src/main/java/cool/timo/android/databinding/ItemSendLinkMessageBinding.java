/*
 * Wraps the item_send_link_message layout, which has a message text, a see-more text and icon, a
 * content container, a divider-like line view, a time label and an avatar with its border. inflate
 * creates the tree and delegates to bind. bind checks eight child IDs in a fixed order, stopping
 * at the first one that is missing, and then builds the binding. rootView and rlItemRootView end
 * up as the same object, so either can be used to reach the item's outer layout.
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

public final class ItemSendLinkMessageBinding implements ViewBinding {
    @NonNull
    public final CircleImageView civAvatar;
    @NonNull
    public final ImageView imgSeeMore;
    @NonNull
    public final ConstraintLayout layoutContent;
    /**
     * Typed only as View, because bind looks it up without a cast, so any view class in the layout
     * is accepted for this ID.
     */
    @NonNull
    public final View line;
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Not found by ID; bind assigns the root itself here, so this is the same instance getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout rlItemRootView;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvSeeMore;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final AvatarBorderView userAvatarBorder;

    private ItemSendLinkMessageBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView civAvatar, @NonNull ImageView imgSeeMore, @NonNull ConstraintLayout layoutContent, @NonNull View line, @NonNull ConstraintLayout rlItemRootView, @NonNull TextView tvMessage, @NonNull TextView tvSeeMore, @NonNull TextView tvTime, @NonNull AvatarBorderView userAvatarBorder) {
        this.rootView = rootView;
        this.civAvatar = civAvatar;
        this.imgSeeMore = imgSeeMore;
        this.layoutContent = layoutContent;
        this.line = line;
        this.rlItemRootView = rlItemRootView;
        this.tvMessage = tvMessage;
        this.tvSeeMore = tvSeeMore;
        this.tvTime = tvTime;
        this.userAvatarBorder = userAvatarBorder;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSendLinkMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSendLinkMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the root take layout params from parent
        // without being added twice. addView below is the only place it gets attached, and that
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_send_link_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSendLinkMessageBinding bind(@NonNull View rootView) {
        // The lookup order sets which ID is reported when several are missing. If both tv_message
        // and tv_time are absent, the chain stops at tv_message, and that is the name in the
        // exception.
        int i = R.id.civ_avatar;
        CircleImageView civAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, R.id.civ_avatar);
        if (civAvatar != null) {
            i = R.id.img_see_more;
            ImageView imgSeeMore = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_see_more);
            if (imgSeeMore != null) {
                i = R.id.layout_content;
                ConstraintLayout layoutContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_content);
                if (layoutContent != null) {
                    i = R.id.line;
                    // There is no cast, so this check cannot fail on view type, only on absence.
                    View line = ViewBindings.findChildViewById(rootView, R.id.line);
                    if (line != null) {
                        // Reuses the root, so there is nothing to null-check and i is left
                        // unchanged. The cast throws ClassCastException if the root is not a
                        // ConstraintLayout.
                        ConstraintLayout rlItemRootView = (ConstraintLayout) rootView;
                        i = R.id.tv_message;
                        TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_message);
                        if (tvMessage != null) {
                            i = R.id.tv_see_more;
                            TextView tvSeeMore = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_see_more);
                            if (tvSeeMore != null) {
                                i = R.id.tv_time;
                                TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_time);
                                if (tvTime != null) {
                                    i = R.id.user_avatar_border;
                                    AvatarBorderView userAvatarBorder = (AvatarBorderView) ViewBindings.findChildViewById(rootView, R.id.user_avatar_border);
                                    if (userAvatarBorder != null) {
                                        // This is reached only when all eight lookups succeeded.
                                        // The first constructor argument and rlItemRootView are
                                        // the same view.
                                        return new ItemSendLinkMessageBinding((ConstraintLayout) rootView, civAvatar, imgSeeMore, layoutContent, line, rlItemRootView, tvMessage, tvSeeMore, tvTime, userAvatarBorder);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i still holds the last ID tried, which is the missing one. getResourceName gives its
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
