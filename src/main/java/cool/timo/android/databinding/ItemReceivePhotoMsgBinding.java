/*
 * Binds the item_receive_photo_msg layout: an avatar, its border, a photo, a name and a time. Both
 * inflate overloads inflate the layout and delegate to bind. bind resolves each of the five
 * required children by ID in a fixed order and throws, naming the first one it cannot find. No
 * public field points at the root, so getRoot is the only way to reach it.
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

public final class ItemReceivePhotoMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView civAvatar;

  @NonNull
  public final ShapeableImageView imgPhoto;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final AvatarBorderView userAvatarBorder;

  private ItemReceivePhotoMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView civAvatar, @NonNull ShapeableImageView imgPhoto,
      @NonNull TextView tvName, @NonNull TextView tvTime,
      @NonNull AvatarBorderView userAvatarBorder) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.imgPhoto = imgPhoto;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.userAvatarBorder = userAvatarBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceivePhotoMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceivePhotoMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the root gets the parent's layout params without
    // being added. attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_receive_photo_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceivePhotoMsgBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order civ_avatar, img_photo, tv_name, tv_time, user_avatar_border. On the
    // first null, control jumps past the block with id still naming that view.
    missingId: {
      id = R.id.civ_avatar;
      CircleImageView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ShapeableImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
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

      id = R.id.user_avatar_border;
      AvatarBorderView userAvatarBorder = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarBorder == null) {
        break missingId;
      }

      // The root is cast only here, after all five views were found. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException only when nothing is missing.
      return new ItemReceivePhotoMsgBinding((ConstraintLayout) rootView, civAvatar, imgPhoto, tvName,
          tvTime, userAvatarBorder);
    }
    // Turns the failing ID into its resource name for the message. A layout without img_photo
    // reports a name ending in id/img_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
