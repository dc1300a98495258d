/*
 * Binds the item_receive_link_message layout to typed view references. Both inflate overloads
 * inflate the layout and hand the root to bind; callers with an already inflated tree can call
 * bind directly. bind looks up each required child by ID in a fixed order and throws as soon as
 * one is missing, so a binding exists only when every field is filled. All references are final,
 * so one binding belongs to one inflated tree.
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

public final class ItemReceiveLinkMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView civAvatar;

  @NonNull
  public final ImageView imgSeeMore;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final View line;

  /**
   * Not looked up by ID: bind sets it to the root view itself, so it is the same instance that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rlItemRootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSeeMore;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final AvatarBorderView userAvatarBorder;

  private ItemReceiveLinkMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView civAvatar, @NonNull ImageView imgSeeMore,
      @NonNull ConstraintLayout layoutContent, @NonNull View line,
      @NonNull ConstraintLayout rlItemRootView, @NonNull TextView tvMessage,
      @NonNull TextView tvName, @NonNull TextView tvSeeMore, @NonNull TextView tvTime,
      @NonNull AvatarBorderView userAvatarBorder) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.imgSeeMore = imgSeeMore;
    this.layoutContent = layoutContent;
    this.line = line;
    this.rlItemRootView = rlItemRootView;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvSeeMore = tvSeeMore;
    this.tvTime = tvTime;
    this.userAvatarBorder = userAvatarBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiveLinkMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not applied against any container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveLinkMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and the inflater never attaches; attaching
    // happens below. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_receive_link_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveLinkMessageBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it still names the view that was
    // missing.
    int id;
    // Lookups stop at the first null and skip the rest. If both tv_name and tv_time are absent,
    // only tv_name is reported, because it is looked up first.
    missingId: {
      id = R.id.civ_avatar;
      CircleImageView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.img_see_more;
      ImageView imgSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (imgSeeMore == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for. A root that is not a ConstraintLayout
      // throws ClassCastException here, before the remaining lookups run.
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

      id = R.id.tv_see_more;
      TextView tvSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMore == null) {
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

      // Reached only after all nine lookups found a view, so every field of the new binding is
      // non-null.
      return new ItemReceiveLinkMessageBinding((ConstraintLayout) rootView, civAvatar, imgSeeMore,
          layoutContent, line, rlItemRootView, tvMessage, tvName, tvSeeMore, tvTime,
          userAvatarBorder);
    }
    // Converts the numeric ID into a name of the form package:id/entry. For a missing tv_time, the
    // message ends in id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
