/*
 * Binds the item_follow layout to a holder with an avatar view, a follow image and three text
 * views. The inflate overloads create the root and pass it to bind. bind looks up the five
 * children by ID in order and stops at the first that is missing. The resource IDs mix camelCase
 * and snake_case names, and each must match the layout exactly.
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
import cool.timo.android.inner.view.TimoAvatarView;

public final class ItemFollowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TimoAvatarView avatarView;

  @NonNull
  public final TextView followTv;

  @NonNull
  public final ImageView imgFollow;

  @NonNull
  public final TextView introTv;

  @NonNull
  public final TextView nameTv;

  private ItemFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TimoAvatarView avatarView, @NonNull TextView followTv, @NonNull ImageView imgFollow,
      @NonNull TextView introTv, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.followTv = followTv;
    this.imgFollow = imgFollow;
    this.introTv = introTv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView attaches afterwards when asked. That step
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be named in the exception.
    int id;
    // A missing view breaks out with id left at the failing ID and skips the return. For example,
    // if avatarView and followTv resolve but img_follow does not, id is R.id.img_follow and the
    // exception names it, while introTv and nameTv are never searched.
    missingId: {
      id = R.id.avatarView;
      TimoAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.followTv;
      TextView followTv = ViewBindings.findChildViewById(rootView, id);
      if (followTv == null) {
        break missingId;
      }

      id = R.id.img_follow;
      ImageView imgFollow = ViewBindings.findChildViewById(rootView, id);
      if (imgFollow == null) {
        break missingId;
      }

      id = R.id.introTv;
      TextView introTv = ViewBindings.findChildViewById(rootView, id);
      if (introTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. The holder is built only after all five lookups
      // return non-null views.
      return new ItemFollowBinding((ConstraintLayout) rootView, avatarView, followTv, imgFollow,
          introTv, nameTv);
    }
    // Converts the failing ID to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
