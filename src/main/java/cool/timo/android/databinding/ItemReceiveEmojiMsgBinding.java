/*
 * Binds the item_receive_emoji_msg layout to typed fields for a sender avatar with its border, an
 * emoji image, and name and time text, all under a ConstraintLayout root. Both inflate overloads
 * end in bind. bind looks up the five children in a fixed order and builds the holder only when
 * every one is present. If one is missing, it throws NullPointerException naming the first absent
 * id, so a returned instance never holds a null field.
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

public final class ItemReceiveEmojiMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The avatar image and userAvatarBorder are separate views, so code that shows a user must set
   * both.
   */
  @NonNull
  public final CircleImageView civAvatar;

  @NonNull
  public final ImageView imgEmoji;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final AvatarBorderView userAvatarBorder;

  /**
   * bind supplies these arguments positionally. Changing the view set means editing this
   * signature, the fields and the call in bind together.
   */
  private ItemReceiveEmojiMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView civAvatar, @NonNull ImageView imgEmoji, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull AvatarBorderView userAvatarBorder) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.imgEmoji = imgEmoji;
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
  public static ItemReceiveEmojiMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveEmojiMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even when not attaching. It must be non-null if
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_receive_emoji_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveEmojiMsgBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the error: with civ_avatar and tv_time both missing, the message
      // names civ_avatar.
      id = R.id.civ_avatar;
      CircleImageView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.img_emoji;
      ImageView imgEmoji = ViewBindings.findChildViewById(rootView, id);
      if (imgEmoji == null) {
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

      // Throws ClassCastException if the root is not a ConstraintLayout, even when every child was
      // found.
      return new ItemReceiveEmojiMsgBinding((ConstraintLayout) rootView, civAvatar, imgEmoji,
          tvName, tvTime, userAvatarBorder);
    }
    // getResourceName resolves the missing int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
