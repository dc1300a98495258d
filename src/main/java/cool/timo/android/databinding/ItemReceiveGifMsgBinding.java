/*
 * Binds the item_receive_gif_msg layout to typed fields for a sender avatar with its border, a GIF
 * image, and name and time text, all under a ConstraintLayout root. Apart from the GIF image, it
 * looks up the same civ_avatar, tv_name, tv_time and user_avatar_border ids as
 * ItemReceiveEmojiMsgBinding. Both inflate overloads end in bind, which checks each child in a
 * fixed order. bind returns a holder only when all five are present, and otherwise throws with the
 * first missing id.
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

public final class ItemReceiveGifMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView civAvatar;

  /**
   * Typed as ShapeableImageView, so shape APIs are available here, while the emoji binding's image
   * is a plain ImageView.
   */
  @NonNull
  public final ShapeableImageView imgGif;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final AvatarBorderView userAvatarBorder;

  /**
   * Private, so instances come only from bind, after every argument has been checked non-null.
   */
  private ItemReceiveGifMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView civAvatar, @NonNull ShapeableImageView imgGif,
      @NonNull TextView tvName, @NonNull TextView tvTime,
      @NonNull AvatarBorderView userAvatarBorder) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.imgGif = imgGif;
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
  public static ItemReceiveGifMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveGifMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attachment happens through addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_receive_gif_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveGifMsgBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.civ_avatar;
      CircleImageView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      // Reached only if civ_avatar was found. With both ids absent, the exception reports
      // civ_avatar.
      id = R.id.img_gif;
      ShapeableImageView imgGif = ViewBindings.findChildViewById(rootView, id);
      if (imgGif == null) {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups succeed.
      return new ItemReceiveGifMsgBinding((ConstraintLayout) rootView, civAvatar, imgGif, tvName,
          tvTime, userAvatarBorder);
    }
    // id still holds the value assigned just before the break, so the message names exactly the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
