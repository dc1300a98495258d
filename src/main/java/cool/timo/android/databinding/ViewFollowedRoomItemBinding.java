/*
 * Binds one followed-room list item: a ConstraintLayout root with a CircleImageView avatar, a
 * nickname TextView and an in-room ImageView. inflate creates the tree, attaching it only when
 * asked, and bind resolves the three ids in turn. bind returns the binding when all three exist
 * and otherwise throws a NullPointerException that names the missing id.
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
import cool.timo.android.inner.view.CircleImageView;

public final class ViewFollowedRoomItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgInRoom;

  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final CircleImageView timoAvatarView;

  private ViewFollowedRoomItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgInRoom, @NonNull TextView nickNameTv,
      @NonNull CircleImageView timoAvatarView) {
    this.rootView = rootView;
    this.imgInRoom = imgInRoom;
    this.nickNameTv = nickNameTv;
    this.timoAvatarView = timoAvatarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFollowedRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation leaves the root without layout params from a parent and detached, so
    // the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFollowedRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping the attach flag false in the inflater call means the inflated root, not parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.view_followed_room_item, parent, false);
    // Needs a non-null parent when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFollowedRoomItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_in_room;
      ImageView imgInRoom = ViewBindings.findChildViewById(rootView, id);
      if (imgInRoom == null) {
        break missingId;
      }

      id = R.id.nickNameTv;
      TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }

      id = R.id.timoAvatarView;
      // The lookup is cast to CircleImageView on assignment, so the view carrying this id must be
      // that class or a subclass, or this line throws ClassCastException.
      CircleImageView timoAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (timoAvatarView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, or ClassCastException is thrown here after all three
      // lookups succeed.
      return new ViewFollowedRoomItemBinding((ConstraintLayout) rootView, imgInRoom, nickNameTv,
          timoAvatarView);
    }
    // Example: with img_in_room and nickNameTv found but timoAvatarView absent, id still equals
    // R.id.timoAvatarView and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
