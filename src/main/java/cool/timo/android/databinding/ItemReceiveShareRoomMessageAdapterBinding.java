/*
 * Binds the item_receive_share_room_message_adapter layout, which shows a room card: background,
 * mode icon and label, room name, an avatar list and a join label, next to the sender's avatar,
 * name and time. Both inflate overloads inflate the layout and pass the root to bind. bind checks
 * twelve child IDs one by one and stops at the first absent view, throwing with its resource name.
 * The root is exposed twice, through getRoot and through rlItemRootView, and both point at the
 * same object.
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

public final class ItemReceiveShareRoomMessageAdapterBinding implements ViewBinding {
  /**
   * Private backing for getRoot; bind stores the same cast root in rlItemRootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final LinearLayout layoutMode;

  /**
   * Same instance as the root; bind assigns it by casting rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout rlItemRootView;

  @NonNull
  public final TextView roomMode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final AvatarBorderView userAvatarBorder;

  private ItemReceiveShareRoomMessageAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarListView avatarList, @NonNull CircleImageView civAvatar,
      @NonNull ImageView imgMode, @NonNull ImageView imgRoomBg, @NonNull TextView joinTheTeam,
      @NonNull LinearLayout layoutMode, @NonNull ConstraintLayout rlItemRootView,
      @NonNull TextView roomMode, @NonNull TextView tvName, @NonNull TextView tvRoomName,
      @NonNull TextView tvTime, @NonNull TextView tvTip,
      @NonNull AvatarBorderView userAvatarBorder) {
    this.rootView = rootView;
    this.avatarList = avatarList;
    this.civAvatar = civAvatar;
    this.imgMode = imgMode;
    this.imgRoomBg = imgRoomBg;
    this.joinTheTeam = joinTheTeam;
    this.layoutMode = layoutMode;
    this.rlItemRootView = rlItemRootView;
    this.roomMode = roomMode;
    this.tvName = tvName;
    this.tvRoomName = tvRoomName;
    this.tvTime = tvTime;
    this.tvTip = tvTip;
    this.userAvatarBorder = userAvatarBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiveShareRoomMessageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveShareRoomMessageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the step below. When attachToParent is true, parent must not be
    // null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_receive_share_room_message_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveShareRoomMessageAdapterBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the exception after the block names exactly the view whose
    // lookup returned null.
    int id;
    // Order matters for error reporting. If avatar_list and tv_tip are both missing, the message
    // names avatar_list, because it is checked first and the block is left at once.
    missingId: {
      id = R.id.avatar_list;
      AvatarListView avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      id = R.id.civ_avatar;
      CircleImageView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.img_mode;
      ImageView imgMode = ViewBindings.findChildViewById(rootView, id);
      if (imgMode == null) {
        break missingId;
      }

      id = R.id.img_room_bg;
      ImageView imgRoomBg = ViewBindings.findChildViewById(rootView, id);
      if (imgRoomBg == null) {
        break missingId;
      }

      // This ID and roomMode are camel case in R.id while the rest are snake case; a rename in the
      // layout needs a matching change here.
      id = R.id.joinTheTeam;
      TextView joinTheTeam = ViewBindings.findChildViewById(rootView, id);
      if (joinTheTeam == null) {
        break missingId;
      }

      id = R.id.layout_mode;
      LinearLayout layoutMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutMode == null) {
        break missingId;
      }

      // Cast without a lookup, in the middle of the sequence. A non-ConstraintLayout root fails
      // here with ClassCastException, so lookups from roomMode onward never run.
      ConstraintLayout rlItemRootView = (ConstraintLayout) rootView;

      id = R.id.roomMode;
      TextView roomMode = ViewBindings.findChildViewById(rootView, id);
      if (roomMode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.user_avatar_border;
      AvatarBorderView userAvatarBorder = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarBorder == null) {
        break missingId;
      }

      // Only reached when all twelve lookups succeeded.
      return new ItemReceiveShareRoomMessageAdapterBinding((ConstraintLayout) rootView, avatarList,
          civAvatar, imgMode, imgRoomBg, joinTheTeam, layoutMode, rlItemRootView, roomMode, tvName,
          tvRoomName, tvTime, tvTip, userAvatarBorder);
    }
    // Yields a name of the form package:id/entry; a missing tv_room_name gives a message ending in
    // id/tv_room_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
