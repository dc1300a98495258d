/*
 * Binds the item_invite_cover layout, a ConstraintLayout root, to a close image and two text
 * views. inflate builds the hierarchy, optionally adds it to a parent, and passes the root to
 * bind. bind checks img_close, tv_invite and tv_invite_tips in that order and either constructs
 * the binding or throws, naming the first absent ID.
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

public final class ItemInviteCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvInviteTips;

  private ItemInviteCoverBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgClose,
      @NonNull TextView tvInvite, @NonNull TextView tvInviteTips) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.tvInvite = tvInvite;
    this.tvInviteTips = tvInviteTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_invite_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteCoverBinding bind(@NonNull View rootView) {
    int id;
    // Only the first failure is reported. For example, if both tv_invite and tv_invite_tips are
    // absent, the tv_invite check breaks first, so only tv_invite appears in the message.
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_invite_tips;
      TextView tvInviteTips = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTips == null) {
        break missingId;
      }

      // This cast requires the root to be a ConstraintLayout, and throws ClassCastException
      // otherwise.
      return new ItemInviteCoverBinding((ConstraintLayout) rootView, imgClose, tvInvite,
          tvInviteTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
