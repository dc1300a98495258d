/*
 * Binds the item_moment_detail layout, a ConstraintLayout root, to eight child views: description,
 * avatar, a nested reply layout, and name, reply and time text views. inflate creates the
 * hierarchy and hands its root to bind. bind resolves the children by ID in a fixed order and
 * returns the binding only when all are present, otherwise it throws naming the first missing ID.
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

public final class ItemMomentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ShapeableImageView imgAvatar;

  /**
   * This is a second ConstraintLayout, separate from rootView. bind requires it by ID just like
   * the leaf views, and a missing layout_reply aborts the whole binding.
   */
  @NonNull
  public final ConstraintLayout layoutReply;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReplyContent;

  @NonNull
  public final TextView tvReplyCount;

  @NonNull
  public final TextView tvReplyName;

  @NonNull
  public final TextView tvTime;

  /**
   * The constructor is private, so only bind creates instances, after every lookup has returned
   * non-null. Parameter order follows the field names.
   */
  private ItemMomentDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descTv,
      @NonNull ShapeableImageView imgAvatar, @NonNull ConstraintLayout layoutReply,
      @NonNull TextView tvName, @NonNull TextView tvReplyContent, @NonNull TextView tvReplyCount,
      @NonNull TextView tvReplyName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.descTv = descTv;
    this.imgAvatar = imgAvatar;
    this.layoutReply = layoutReply;
    this.tvName = tvName;
    this.tvReplyContent = tvReplyContent;
    this.tvReplyCount = tvReplyCount;
    this.tvReplyName = tvReplyName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching happens below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_moment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentDetailBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order. For example, if tv_reply_count and tv_time are both missing, the
    // first five lookups succeed, the sixth breaks with id set to R.id.tv_reply_count, and only
    // that name is reported.
    missingId: {
      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.layout_reply;
      // The result is assigned as a ConstraintLayout, so a different view class under layout_reply
      // throws ClassCastException instead of reaching the missing-view path.
      ConstraintLayout layoutReply = ViewBindings.findChildViewById(rootView, id);
      if (layoutReply == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_reply_content;
      TextView tvReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyContent == null) {
        break missingId;
      }

      id = R.id.tv_reply_count;
      TextView tvReplyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyCount == null) {
        break missingId;
      }

      id = R.id.tv_reply_name;
      TextView tvReplyName = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Six of these arguments are TextView, so their order must match the constructor exactly; a
      // swap compiles but binds the wrong view to a field.
      return new ItemMomentDetailBinding((ConstraintLayout) rootView, descTv, imgAvatar,
          layoutReply, tvName, tvReplyContent, tvReplyCount, tvReplyName, tvTime);
    }
    // getResourceName turns the failing ID into its package:type/entry name, which is appended to
    // the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
