/*
 * Binds the item_family_notification layout to a holder with its shapeable avatar and six text
 * views. The inflate overloads produce a root view and pass it to bind. bind looks up each child
 * by ID in declaration order and builds the holder only after every lookup returns a view. A
 * missing child ends binding with an exception naming that child's ID.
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

public final class ItemFamilyNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvHasAction;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReject;

  @NonNull
  public final TextView tvTime;

  private ItemFamilyNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgAvatar, @NonNull TextView tvAgree,
      @NonNull TextView tvHasAction, @NonNull TextView tvMessage, @NonNull TextView tvName,
      @NonNull TextView tvReject, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.tvAgree = tvAgree;
    this.tvHasAction = tvHasAction;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvReject = tvReject;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root carries no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A true attachToParent is handled by addView next and needs
    // a non-null parent to avoid an exception.
    View root = inflater.inflate(R.layout.item_family_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyNotificationBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be named in the exception.
    int id;
    // A null result at any step breaks out of this block with id left at the failing ID, and the
    // return is skipped. With seven lookups, if img_avatar, tv_agree and tv_has_action succeed but
    // tv_message does not, id is R.id.tv_message and the exception names it. Views after the
    // failing one are never looked up.
    missingId: {
      id = R.id.img_avatar;
      ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_has_action;
      TextView tvHasAction = ViewBindings.findChildViewById(rootView, id);
      if (tvHasAction == null) {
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

      id = R.id.tv_reject;
      TextView tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new ItemFamilyNotificationBinding((ConstraintLayout) rootView, imgAvatar, tvAgree,
          tvHasAction, tvMessage, tvName, tvReject, tvTime);
    }
    // The ID's numeric value is turned into its full resource name so the failure message points
    // to the missing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
