/*
 * Wraps one photo-message row. inflate loads the layout and passes its root to bind, which looks
 * up five child views by id in a fixed order. bind either returns a binding holding them or
 * throws, naming the first id it could not find. The fields are set once in the private
 * constructor and never reassigned.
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

/**
 * Holds the views of R.layout.item_room_photo_message, written by hand in the form that view
 * binding generates (no binding compiler runs in this build). Once bind returns, every field is
 * non-null.
 */
public final class ItemRoomPhotoMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIdentity;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final FamilyBadgeView userFamilyBadge;

  private ItemRoomPhotoMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgIdentity, @NonNull ImageView imgPhoto,
      @NonNull CircleImageView ivAvatar, @NonNull TextView tvUserName,
      @NonNull FamilyBadgeView userFamilyBadge) {
    this.rootView = rootView;
    this.imgIdentity = imgIdentity;
    this.imgPhoto = imgPhoto;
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
  public static ItemRoomPhotoMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the layout's root are not applied, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomPhotoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.item_room_photo_message, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomPhotoMessageBinding bind(@NonNull View rootView) {
    // The first view found missing ends the block with its id in `id`.
    int id;
    // The lookup order decides which id is reported. If both img_photo and tv_user_name are
    // absent, the message names img_photo.
    missingId: {
      id = R.id.img_identity;
      ImageView imgIdentity = ViewBindings.findChildViewById(rootView, id);
      if (imgIdentity == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all five lookups have passed.
      return new ItemRoomPhotoMessageBinding((ConstraintLayout) rootView, imgIdentity, imgPhoto,
          ivAvatar, tvUserName, userFamilyBadge);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
