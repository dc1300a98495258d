/*
 * Gives typed access to the four child views of item_send_emoji_msg. A caller either inflates the
 * layout through an inflate overload or passes an already inflated root to bind. Both paths reach
 * the private constructor only with views that bind has found.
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

/**
 * Holds the views of R.layout.item_send_emoji_msg, written by hand in the form that view binding
 * generates (no binding compiler runs in this build). Once bind returns, every field is non-null.
 */
public final class ItemSendEmojiMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView civAvatar;

  @NonNull
  public final ImageView imgEmoji;

  @NonNull
  public final TextView tvTime;

  /**
   * Declared as the app's AvatarBorderView, so bind's lookup throws ClassCastException if the view
   * with this id is of another class.
   */
  @NonNull
  public final AvatarBorderView userAvatarBorder;

  private ItemSendEmojiMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView civAvatar, @NonNull ImageView imgEmoji, @NonNull TextView tvTime,
      @NonNull AvatarBorderView userAvatarBorder) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.imgEmoji = imgEmoji;
    this.tvTime = tvTime;
    this.userAvatarBorder = userAvatarBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendEmojiMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns the root unattached, leaving the caller to add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendEmojiMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.item_send_emoji_msg, parent, false);
    // Requires parent to be non-null when attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendEmojiMsgBinding bind(@NonNull View rootView) {
    // The first view found missing ends the block with its id in `id`.
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break leaves the failing id in place. Once
      // one view is missing, the later ones are never searched.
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

      // Assumes the layout's root is a ConstraintLayout; any other root makes this cast throw
      // ClassCastException.
      return new ItemSendEmojiMsgBinding((ConstraintLayout) rootView, civAvatar, imgEmoji, tvTime,
          userAvatarBorder);
    }
    // Converts the numeric id into its resource name for the message, so a missing tv_time gives a
    // name ending in id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
