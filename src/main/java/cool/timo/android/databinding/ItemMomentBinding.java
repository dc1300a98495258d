/*
 * Binds the item_moment layout to typed references for sixteen child views under a
 * ConstraintLayout root. These include a barrier, a badge, an avatar, a video player and several
 * image and text views. inflate creates the hierarchy and passes its root to bind. bind fetches
 * each child by ID in a fixed order and returns a binding only when all sixteen exist, otherwise
 * it throws naming the first missing ID. The binding holds nothing beyond these final references.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.FamilyBadgeView;
import cool.timo.android.inner.view.player.LittleVideoPlayer;

public final class ItemMomentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper view, and bind requires it by ID just like the visible
   * children.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final ImageView imgBigLike;

  @NonNull
  public final ImageView imgComment;

  @NonNull
  public final ImageView imgGender;

  @NonNull
  public final ImageView imgLike;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final ShapeableImageView imgPhoto;

  @NonNull
  public final LittleVideoPlayer littlePlayer;

  /**
   * Declared as plain View, so any view type with the online_view ID is accepted.
   */
  @NonNull
  public final View onlineView;

  @NonNull
  public final TextView tvCommentNums;

  @NonNull
  public final TextView tvLikeNums;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * The constructor is private, so instances come only from bind, which supplies a non-null view
   * for every parameter. Parameters follow the same name order as the fields.
   */
  private ItemMomentBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView descTv, @NonNull FamilyBadgeView familyBadge,
      @NonNull CircleImageView imgAvatar, @NonNull ImageView imgBigLike,
      @NonNull ImageView imgComment, @NonNull ImageView imgGender, @NonNull ImageView imgLike,
      @NonNull ImageView imgMore, @NonNull ShapeableImageView imgPhoto,
      @NonNull LittleVideoPlayer littlePlayer, @NonNull View onlineView,
      @NonNull TextView tvCommentNums, @NonNull TextView tvLikeNums, @NonNull TextView tvName,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.descTv = descTv;
    this.familyBadge = familyBadge;
    this.imgAvatar = imgAvatar;
    this.imgBigLike = imgBigLike;
    this.imgComment = imgComment;
    this.imgGender = imgGender;
    this.imgLike = imgLike;
    this.imgMore = imgMore;
    this.imgPhoto = imgPhoto;
    this.littlePlayer = littlePlayer;
    this.onlineView = onlineView;
    this.tvCommentNums = tvCommentNums;
    this.tvLikeNums = tvLikeNums;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent to layout params only. The addView below does the attaching,
    // so a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.item_moment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentBinding bind(@NonNull View rootView) {
    int id;
    // The block runs the sixteen lookups in field order. For example, if img_like alone is
    // missing, the first seven lookups succeed, id is set to R.id.img_like, the null breaks out,
    // and the message ends with ":id/img_like". Any lookups after that are skipped.
    missingId: {
      id = R.id.barrier;
      // Each result is assigned to its declared type, so a view with the right ID but the wrong
      // class throws ClassCastException here rather than taking the missing-view path.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.family_badge;
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_big_like;
      ImageView imgBigLike = ViewBindings.findChildViewById(rootView, id);
      if (imgBigLike == null) {
        break missingId;
      }

      id = R.id.img_comment;
      ImageView imgComment = ViewBindings.findChildViewById(rootView, id);
      if (imgComment == null) {
        break missingId;
      }

      id = R.id.img_gender;
      ImageView imgGender = ViewBindings.findChildViewById(rootView, id);
      if (imgGender == null) {
        break missingId;
      }

      id = R.id.img_like;
      ImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ShapeableImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.little_player;
      // LittleVideoPlayer is a custom view type, so the layout must declare exactly this class, or
      // a subclass, under little_player.
      LittleVideoPlayer littlePlayer = ViewBindings.findChildViewById(rootView, id);
      if (littlePlayer == null) {
        break missingId;
      }

      id = R.id.online_view;
      View onlineView = ViewBindings.findChildViewById(rootView, id);
      if (onlineView == null) {
        break missingId;
      }

      id = R.id.tv_comment_nums;
      TextView tvCommentNums = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentNums == null) {
        break missingId;
      }

      id = R.id.tv_like_nums;
      TextView tvLikeNums = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNums == null) {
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

      // The argument order must match the constructor. Five arguments are ImageView and five are
      // TextView, so swapping two of the same type still compiles and silently wires the wrong
      // view into a field.
      return new ItemMomentBinding((ConstraintLayout) rootView, barrier, descTv, familyBadge,
          imgAvatar, imgBigLike, imgComment, imgGender, imgLike, imgMore, imgPhoto, littlePlayer,
          onlineView, tvCommentNums, tvLikeNums, tvName, tvTime);
    }
    // id still holds the ID whose lookup returned null, because every successful lookup was
    // followed by reassigning id before the next one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
