/*
 * Binds the item_voice_chat_text_message_adapter layout, a ConstraintLayout root with an avatar,
 * an identity image, a name label, a family badge, the message text, a content FrameLayout and
 * four AvatarBorderView instances. inflate builds the view tree, and bind resolves all ten
 * children in one pass, so a holder exists only when every one of them is present. A missing child
 * stops the lookup at that point, and the thrown NullPointerException names its resource. Fields
 * are final and set once in the constructor, so one instance maps to one tree for its lifetime.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import cool.timo.android.inner.view.FamilyBadgeView;

public final class ItemVoiceChatTextMessageAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIdentity;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final FrameLayout layoutContent;

  /**
   * lbBorder, ltBorder, rbBorder and rtBorder share one type and differ only by the ID each is
   * looked up under, so swapping two of those IDs in the layout would still bind without error.
   */
  @NonNull
  public final AvatarBorderView lbBorder;

  @NonNull
  public final AvatarBorderView ltBorder;

  @NonNull
  public final AvatarBorderView rbBorder;

  @NonNull
  public final AvatarBorderView rtBorder;

  @NonNull
  public final TextView tvTextValue;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final FamilyBadgeView userFamilyBadge;

  /**
   * Argument order must match the order in which bind passes them. The four border views share a
   * type, so a swapped pair would still compile.
   */
  private ItemVoiceChatTextMessageAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgIdentity, @NonNull CircleImageView ivAvatar,
      @NonNull FrameLayout layoutContent, @NonNull AvatarBorderView lbBorder,
      @NonNull AvatarBorderView ltBorder, @NonNull AvatarBorderView rbBorder,
      @NonNull AvatarBorderView rtBorder, @NonNull TextView tvTextValue,
      @NonNull TextView tvUserName, @NonNull FamilyBadgeView userFamilyBadge) {
    this.rootView = rootView;
    this.imgIdentity = imgIdentity;
    this.ivAvatar = ivAvatar;
    this.layoutContent = layoutContent;
    this.lbBorder = lbBorder;
    this.ltBorder = ltBorder;
    this.rbBorder = rbBorder;
    this.rtBorder = rtBorder;
    this.tvTextValue = tvTextValue;
    this.tvUserName = tvUserName;
    this.userFamilyBadge = userFamilyBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceChatTextMessageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false, the returned root has parent-based layout parameters but no
   * parent, and attaching it is left to the caller.
   */
  @NonNull
  public static ItemVoiceChatTextMessageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voice_chat_text_message_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceChatTextMessageAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the constructor's argument order. For example, with lt_border missing,
    // img_identity, iv_avatar, layout_content and lb_border resolve, id becomes R.id.lt_border,
    // and control jumps past the return.
    missingId: {
      id = R.id.img_identity;
      ImageView imgIdentity = ViewBindings.findChildViewById(rootView, id);
      if (imgIdentity == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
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

      id = R.id.rt_border;
      AvatarBorderView rtBorder = ViewBindings.findChildViewById(rootView, id);
      if (rtBorder == null) {
        break missingId;
      }

      id = R.id.tv_text_value;
      TextView tvTextValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTextValue == null) {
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

      // Reached only after all ten checks passed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ItemVoiceChatTextMessageAdapterBinding((ConstraintLayout) rootView, imgIdentity,
          ivAvatar, layoutContent, lbBorder, ltBorder, rbBorder, rtBorder, tvTextValue, tvUserName,
          userFamilyBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
