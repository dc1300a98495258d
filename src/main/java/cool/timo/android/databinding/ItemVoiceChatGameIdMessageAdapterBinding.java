/*
 * Wraps one inflated item_voice_chat_game_id_message_adapter view tree and holds direct references
 * to its seven named child views, so callers need no repeated lookups. Callers either inflate the
 * layout through one of the two inflate methods, both of which end in bind, or pass an already
 * inflated root to bind. bind looks up each child in a fixed order and stops at the first missing
 * one, throwing with that view's resource name. When every child is found, bind builds the holder,
 * whose final fields never change afterward.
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
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.FamilyBadgeView;

public final class ItemVoiceChatGameIdMessageAdapterBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, typed as the layout's ConstraintLayout
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIdentity;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvGameIdDes;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final FamilyBadgeView userFamilyBadge;

  /**
   * Private so that instances come only from bind, which calls it after every lookup has returned
   * a non-null view.
   */
  private ItemVoiceChatGameIdMessageAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgIdentity, @NonNull CircleImageView ivAvatar,
      @NonNull ImageView ivCopy, @NonNull LinearLayout layoutContent,
      @NonNull TextView tvGameIdDes, @NonNull TextView tvUserName,
      @NonNull FamilyBadgeView userFamilyBadge) {
    this.rootView = rootView;
    this.imgIdentity = imgIdentity;
    this.ivAvatar = ivAvatar;
    this.ivCopy = ivCopy;
    this.layoutContent = layoutContent;
    this.tvGameIdDes = tvGameIdDes;
    this.tvUserName = tvUserName;
    this.userFamilyBadge = userFamilyBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceChatGameIdMessageAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given parent only so the root gets layout parameters suited to it. Attaching
   * is done separately with addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemVoiceChatGameIdMessageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voice_chat_game_id_message_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceChatGameIdMessageAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming exactly the view that
    // failed. For example, if iv_copy is absent, img_identity and iv_avatar were found, id equals
    // R.id.iv_copy, and the checks stop there.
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

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_game_id_des;
      TextView tvGameIdDes = ViewBindings.findChildViewById(rootView, id);
      if (tvGameIdDes == null) {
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

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ItemVoiceChatGameIdMessageAdapterBinding((ConstraintLayout) rootView, imgIdentity,
          ivAvatar, ivCopy, layoutContent, tvGameIdDes, tvUserName, userFamilyBadge);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
