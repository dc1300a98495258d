/*
 * Binds the item_receive_unknown_message layout: an icon, a message text, an update-version text,
 * and the sender's avatar, border, name and time. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up seven required children by ID in order and throws on the
 * first one it cannot find. rlItemRootView is the root itself rather than a looked-up child.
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

public final class ItemReceiveUnknownMessageBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, and rlItemRootView holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView civAvatar;

  @NonNull
  public final ImageView imgIcon;

  /**
   * Filled by casting the root in bind, not by searching for an ID.
   */
  @NonNull
  public final ConstraintLayout rlItemRootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUpdateVersion;

  @NonNull
  public final AvatarBorderView userAvatarBorder;

  private ItemReceiveUnknownMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView civAvatar, @NonNull ImageView imgIcon,
      @NonNull ConstraintLayout rlItemRootView, @NonNull TextView tvMessage,
      @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull TextView tvUpdateVersion,
      @NonNull AvatarBorderView userAvatarBorder) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.imgIcon = imgIcon;
    this.rlItemRootView = rlItemRootView;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvUpdateVersion = tvUpdateVersion;
    this.userAvatarBorder = userAvatarBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiveUnknownMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveUnknownMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; it happens only below. A true attachToParent with a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.item_receive_unknown_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveUnknownMessageBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error after the block names the missing view.
    int id;
    // The first null lookup leaves the block, and the views after it are not searched. With both
    // img_icon and tv_update_version missing, img_icon is the one reported.
    missingId: {
      id = R.id.civ_avatar;
      CircleImageView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // Cast happens after img_icon is found and before tv_message is looked up. A root of another
      // type fails here with ClassCastException.
      ConstraintLayout rlItemRootView = (ConstraintLayout) rootView;

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_update_version;
      TextView tvUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateVersion == null) {
        break missingId;
      }

      id = R.id.user_avatar_border;
      AvatarBorderView userAvatarBorder = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarBorder == null) {
        break missingId;
      }

      // Reached only when all seven lookups found their views.
      return new ItemReceiveUnknownMessageBinding((ConstraintLayout) rootView, civAvatar, imgIcon,
          rlItemRootView, tvMessage, tvName, tvTime, tvUpdateVersion, userAvatarBorder);
    }
    // Converts the ID to package:id/entry form; a missing tv_update_version gives a message ending
    // in id/tv_update_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
