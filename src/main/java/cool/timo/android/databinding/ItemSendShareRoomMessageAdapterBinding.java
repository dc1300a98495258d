/*
 * Binds the item_send_share_room_message_adapter layout: a room card with a background image, room
 * name, mode icon and text inside a mode container, an avatar list, a join label, a time label and
 * the sender avatar with its border. inflate produces the tree and delegates to bind, which
 * resolves ten child IDs in a fixed order. It stops at the first missing ID and builds the binding
 * only when all ten are present. The root is stored twice, as rootView and rlItemRootView, so both
 * refer to one ConstraintLayout.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.AvatarBorderView;
import cool.timo.android.inner.view.AvatarListView;
import cool.timo.android.inner.view.CircleImageView;

public final class ItemSendShareRoomMessageAdapterBinding implements ViewBinding {
    @NonNull
    public final AvatarListView avatarList;
    @NonNull
    public final CircleImageView civAvatar;
    @NonNull
    public final ImageView imgMode;
    @NonNull
    public final ImageView imgRoomBg;
    @NonNull
    public final TextView joinTheTeam;
    /**
     * Typed as LinearLayout, so the view with ID layout_mode must be a LinearLayout, or bind fails
     * with ClassCastException.
     */
    @NonNull
    public final LinearLayout layoutMode;
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Filled from the root, not from an ID lookup, so it can never be the missing view reported by
     * bind.
     */
    @NonNull
    public final ConstraintLayout rlItemRootView;
    @NonNull
    public final TextView roomMode;
    @NonNull
    public final TextView tvRoomName;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final AvatarBorderView userAvatarBorder;

    private ItemSendShareRoomMessageAdapterBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarListView avatarList, @NonNull CircleImageView civAvatar, @NonNull ImageView imgMode, @NonNull ImageView imgRoomBg, @NonNull TextView joinTheTeam, @NonNull LinearLayout layoutMode, @NonNull ConstraintLayout rlItemRootView, @NonNull TextView roomMode, @NonNull TextView tvRoomName, @NonNull TextView tvTime, @NonNull AvatarBorderView userAvatarBorder) {
        this.rootView = rootView;
        this.avatarList = avatarList;
        this.civAvatar = civAvatar;
        this.imgMode = imgMode;
        this.imgRoomBg = imgRoomBg;
        this.joinTheTeam = joinTheTeam;
        this.layoutMode = layoutMode;
        this.rlItemRootView = rlItemRootView;
        this.roomMode = roomMode;
        this.tvRoomName = tvRoomName;
        this.tvTime = tvTime;
        this.userAvatarBorder = userAvatarBorder;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSendShareRoomMessageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSendShareRoomMessageAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent gives the root matching layout params, but attaching is left to the
        // explicit addView. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.item_send_share_room_message_adapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSendShareRoomMessageAdapterBinding bind(@NonNull View rootView) {
        // The first assignment to i matters: if avatar_list is missing, the chain falls through
        // immediately and this value is what the exception names. The IDs mix naming styles
        // (joinTheTeam, roomMode, tv_room_name), and each must match the layout exactly.
        int i = R.id.avatar_list;
        AvatarListView avatarList = (AvatarListView) ViewBindings.findChildViewById(rootView, R.id.avatar_list);
        if (avatarList != null) {
            i = R.id.civ_avatar;
            CircleImageView civAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, R.id.civ_avatar);
            if (civAvatar != null) {
                i = R.id.img_mode;
                ImageView imgMode = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_mode);
                if (imgMode != null) {
                    i = R.id.img_room_bg;
                    ImageView imgRoomBg = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_room_bg);
                    if (imgRoomBg != null) {
                        // This ID is camel-cased, unlike most others here, so it must be
                        // referenced as R.id.joinTheTeam.
                        i = R.id.joinTheTeam;
                        TextView joinTheTeam = (TextView) ViewBindings.findChildViewById(rootView, R.id.joinTheTeam);
                        if (joinTheTeam != null) {
                            i = R.id.layout_mode;
                            LinearLayout layoutMode = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_mode);
                            if (layoutMode != null) {
                                // The root is reused directly, so nothing is null-checked and i is
                                // not updated before the next lookup. A non-ConstraintLayout root
                                // throws ClassCastException here.
                                ConstraintLayout rlItemRootView = (ConstraintLayout) rootView;
                                i = R.id.roomMode;
                                TextView roomMode = (TextView) ViewBindings.findChildViewById(rootView, R.id.roomMode);
                                if (roomMode != null) {
                                    i = R.id.tv_room_name;
                                    TextView tvRoomName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_room_name);
                                    if (tvRoomName != null) {
                                        i = R.id.tv_time;
                                        TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_time);
                                        if (tvTime != null) {
                                            i = R.id.user_avatar_border;
                                            AvatarBorderView userAvatarBorder = (AvatarBorderView) ViewBindings.findChildViewById(rootView, R.id.user_avatar_border);
                                            if (userAvatarBorder != null) {
                                                // This is reached only when all ten lookups returned
                                                // views. rootView and rlItemRootView are passed the
                                                // same object.
                                                return new ItemSendShareRoomMessageAdapterBinding((ConstraintLayout) rootView, avatarList, civAvatar, imgMode, imgRoomBg, joinTheTeam, layoutMode, rlItemRootView, roomMode, tvRoomName, tvTime, userAvatarBorder);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i names the first lookup that returned null. For example, with both roomMode and tv_time
        // absent, it holds R.id.roomMode. getResourceName converts that ID to a readable name for
        // the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
