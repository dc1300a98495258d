/*
 * Binds an invite-to-room card: a ConstraintLayout root with avatar and background images, close,
 * gender, in-room and room-type icons, and content, countdown, go, title and user-name text views.
 * inflate builds the tree, attaching it to a parent only when asked, and hands the root to bind.
 * bind looks up all eleven ids in a fixed order. At the first one not found it stops and throws a
 * NullPointerException naming it; otherwise every field is set.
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

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;

public final class ViewInviteJoinRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  /**
   * Typed as the Material ShapeableImageView, so the view with id background must be that class or
   * a subclass.
   */
  @NonNull
  public final ShapeableImageView background;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgGender;

  @NonNull
  public final ImageView imgInRoom;

  @NonNull
  public final ImageView imgRoomType;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  private ViewInviteJoinRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatar, @NonNull ShapeableImageView background,
      @NonNull ImageView imgClose, @NonNull ImageView imgGender, @NonNull ImageView imgInRoom,
      @NonNull ImageView imgRoomType, @NonNull TextView tvContent, @NonNull TextView tvCountDown,
      @NonNull TextView tvGo, @NonNull TextView tvTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.background = background;
    this.imgClose = imgClose;
    this.imgGender = imgGender;
    this.imgInRoom = imgInRoom;
    this.imgRoomType = imgRoomType;
    this.tvContent = tvContent;
    this.tvCountDown = tvCountDown;
    this.tvGo = tvGo;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInviteJoinRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInviteJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; attachment happens below so that the
    // inflated root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.view_invite_join_room, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInviteJoinRoomBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the missing view's id.
    int id;
    missingId: {
      id = R.id.avatar;
      // Each typed lookup is cast on assignment. A view under this id that is not a
      // CircleImageView makes this line throw ClassCastException instead of the missing-id
      // exception.
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.background;
      ShapeableImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_gender;
      ImageView imgGender = ViewBindings.findChildViewById(rootView, id);
      if (imgGender == null) {
        break missingId;
      }

      id = R.id.img_in_room;
      ImageView imgInRoom = ViewBindings.findChildViewById(rootView, id);
      if (imgInRoom == null) {
        break missingId;
      }

      id = R.id.img_room_type;
      ImageView imgRoomType = ViewBindings.findChildViewById(rootView, id);
      if (imgRoomType == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_go;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; other root types fail here with ClassCastException even
      // after all eleven lookups succeed.
      return new ViewInviteJoinRoomBinding((ConstraintLayout) rootView, avatar, background,
          imgClose, imgGender, imgInRoom, imgRoomType, tvContent, tvCountDown, tvGo, tvTitle,
          tvUserName);
    }
    // Example: if the first nine views are found but tv_title is absent, id equals R.id.tv_title
    // and the message names it; tv_user_name is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
