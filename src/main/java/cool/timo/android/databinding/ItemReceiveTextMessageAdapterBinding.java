/*
 * Binds the item_receive_text_message_adapter layout: a message text inside a content frame, a
 * tip, the sender's avatar, name and time, and five AvatarBorderView instances. Both inflate
 * overloads inflate the layout and delegate to bind. bind resolves eleven child IDs in a fixed
 * order and throws on the first that is absent, naming it. rlItemRootView and getRoot return the
 * same root object.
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

public final class ItemReceiveTextMessageAdapterBinding implements ViewBinding {
  /**
   * Private; exposed through getRoot and aliased by rlItemRootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView civAvatar;

  @NonNull
  public final FrameLayout layoutContent;

  /**
   * One of four border views with IDs lb_border, lt_border, rb_border and rt_border. Each is
   * looked up separately, and all must be present.
   */
  @NonNull
  public final AvatarBorderView lbBorder;

  @NonNull
  public final AvatarBorderView ltBorder;

  @NonNull
  public final AvatarBorderView rbBorder;

  /**
   * Not found by ID; bind assigns the root itself here.
   */
  @NonNull
  public final ConstraintLayout rlItemRootView;

  @NonNull
  public final AvatarBorderView rtBorder;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final AvatarBorderView userAvatarBorder;

  private ItemReceiveTextMessageAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView civAvatar, @NonNull FrameLayout layoutContent,
      @NonNull AvatarBorderView lbBorder, @NonNull AvatarBorderView ltBorder,
      @NonNull AvatarBorderView rbBorder, @NonNull ConstraintLayout rlItemRootView,
      @NonNull AvatarBorderView rtBorder, @NonNull TextView tvMessage, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull TextView tvTip,
      @NonNull AvatarBorderView userAvatarBorder) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.layoutContent = layoutContent;
    this.lbBorder = lbBorder;
    this.ltBorder = ltBorder;
    this.rbBorder = rbBorder;
    this.rlItemRootView = rlItemRootView;
    this.rtBorder = rtBorder;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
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
  public static ItemReceiveTextMessageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container's layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveTextMessageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; the inflater never attaches. attachToParent
    // true requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_receive_text_message_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveTextMessageAdapterBinding bind(@NonNull View rootView) {
    // Always set just before a lookup, so after a break it identifies the view that was not found.
    int id;
    // Each null check leaves the block immediately. If lt_border and tv_tip are both missing, only
    // lt_border is reported, because later lookups do not run.
    missingId: {
      id = R.id.civ_avatar;
      CircleImageView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.lb_border;
      AvatarBorderView lbBorder = ViewBindings.findChildViewById(rootView, id);
      if (lbBorder == null) {
        break missingId;
      }

      id = R.id.lt_border;
      AvatarBorderView ltBorder = ViewBindings.findChildViewById(rootView, id);
      if (ltBorder == null) {
        break missingId;
      }

      id = R.id.rb_border;
      AvatarBorderView rbBorder = ViewBindings.findChildViewById(rootView, id);
      if (rbBorder == null) {
        break missingId;
      }

      // The root cast sits between the rb_border and rt_border lookups. A root that is not a
      // ConstraintLayout throws ClassCastException only if the first five lookups succeed, and
      // before rt_border is checked.
      ConstraintLayout rlItemRootView = (ConstraintLayout) rootView;

      id = R.id.rt_border;
      AvatarBorderView rtBorder = ViewBindings.findChildViewById(rootView, id);
      if (rtBorder == null) {
        break missingId;
      }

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

      // Runs only when all eleven lookups returned a view, so no field of the binding is null.
      return new ItemReceiveTextMessageAdapterBinding((ConstraintLayout) rootView, civAvatar,
          layoutContent, lbBorder, ltBorder, rbBorder, rlItemRootView, rtBorder, tvMessage, tvName,
          tvTime, tvTip, userAvatarBorder);
    }
    // Resource name in package:id/entry form; for a missing rt_border, the message ends in
    // id/rt_border.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
