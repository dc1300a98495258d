/*
 * Binds the item_send_text_message_adapter layout: message and time text, a content FrameLayout,
 * the avatar and five AvatarBorderView instances. The inflate overloads create the tree and hand
 * its root to bind. bind resolves nine child IDs in a fixed order and builds the binding only if
 * every one is found; otherwise it throws naming the first absent ID. The result is a set of
 * references fixed at construction to views in one tree.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.AvatarBorderView;
import cool.timo.android.inner.view.CircleImageView;

public final class ItemSendTextMessageAdapterBinding implements ViewBinding {
    @NonNull
    public final CircleImageView civAvatar;
    /**
     * Typed as FrameLayout, so the view with ID layout_content in this layout must be a
     * FrameLayout; other bindings in this package use a ConstraintLayout for the same ID.
     */
    @NonNull
    public final FrameLayout layoutContent;
    /**
     * lbBorder, ltBorder, rbBorder and rtBorder are four separate AvatarBorderView instances,
     * found by IDs lb_border, lt_border, rb_border and rt_border. They are distinct from
     * userAvatarBorder, and all five are required.
     */
    @NonNull
    public final AvatarBorderView lbBorder;
    @NonNull
    public final AvatarBorderView ltBorder;
    @NonNull
    public final AvatarBorderView rbBorder;
    @NonNull
    public final AvatarBorderView rtBorder;
    /**
     * Private and returned by getRoot. This layout has no rlItemRootView alias for it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final AvatarBorderView userAvatarBorder;

    private ItemSendTextMessageAdapterBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView civAvatar, @NonNull FrameLayout layoutContent, @NonNull AvatarBorderView lbBorder, @NonNull AvatarBorderView ltBorder, @NonNull AvatarBorderView rbBorder, @NonNull AvatarBorderView rtBorder, @NonNull TextView tvMessage, @NonNull TextView tvTime, @NonNull AvatarBorderView userAvatarBorder) {
        this.rootView = rootView;
        this.civAvatar = civAvatar;
        this.layoutContent = layoutContent;
        this.lbBorder = lbBorder;
        this.ltBorder = ltBorder;
        this.rbBorder = rbBorder;
        this.rtBorder = rtBorder;
        this.tvMessage = tvMessage;
        this.tvTime = tvTime;
        this.userAvatarBorder = userAvatarBorder;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSendTextMessageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the returned root is detached and has no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSendTextMessageAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the explicit addView does, and it needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_send_text_message_adapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSendTextMessageAdapterBinding bind(@NonNull View rootView) {
        // Each branch sets i before its lookup, so on failure i names the view that was not found.
        // For example, if rb_border is missing but the other border IDs exist, lb_border and
        // lt_border resolve, and the exception reports rb_border.
        int i = R.id.civ_avatar;
        CircleImageView civAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, R.id.civ_avatar);
        if (civAvatar != null) {
            i = R.id.layout_content;
            FrameLayout layoutContent = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layout_content);
            if (layoutContent != null) {
                i = R.id.lb_border;
                // The cast to AvatarBorderView fails with ClassCastException, not the missing-view
                // message, if the layout uses another class for this ID.
                AvatarBorderView lbBorder = (AvatarBorderView) ViewBindings.findChildViewById(rootView, R.id.lb_border);
                if (lbBorder != null) {
                    i = R.id.lt_border;
                    AvatarBorderView ltBorder = (AvatarBorderView) ViewBindings.findChildViewById(rootView, R.id.lt_border);
                    if (ltBorder != null) {
                        i = R.id.rb_border;
                        AvatarBorderView rbBorder = (AvatarBorderView) ViewBindings.findChildViewById(rootView, R.id.rb_border);
                        if (rbBorder != null) {
                            i = R.id.rt_border;
                            AvatarBorderView rtBorder = (AvatarBorderView) ViewBindings.findChildViewById(rootView, R.id.rt_border);
                            if (rtBorder != null) {
                                i = R.id.tv_message;
                                TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_message);
                                if (tvMessage != null) {
                                    i = R.id.tv_time;
                                    TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_time);
                                    if (tvTime != null) {
                                        i = R.id.user_avatar_border;
                                        AvatarBorderView userAvatarBorder = (AvatarBorderView) ViewBindings.findChildViewById(rootView, R.id.user_avatar_border);
                                        if (userAvatarBorder != null) {
                                            // This is reached only after all nine lookups succeed,
                                            // and the root is cast to ConstraintLayout here.
                                            return new ItemSendTextMessageAdapterBinding((ConstraintLayout) rootView, civAvatar, layoutContent, lbBorder, ltBorder, rbBorder, rtBorder, tvMessage, tvTime, userAvatarBorder);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a null lookup leads here. The numeric ID in i is turned into its resource name for
        // the exception text.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
