/*
 * Holds typed references to the eight required views of the layout_create_team_card layout beneath
 * a ConstraintLayout root. Either inflate overload builds the tree detached, optionally adds it to
 * a parent, and passes it to bind. bind fetches the children by id in declaration order and stops
 * at the first one that is absent, so the holder is only built when all eight are present.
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

public final class LayoutCreateTeamCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView bgCard;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgIcon;

  /**
   * A ConstraintLayout nested inside the root, distinct from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout layoutCreate;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvSubTips;

  @NonNull
  public final TextView tvTips;

  private LayoutCreateTeamCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView bgCard, @NonNull ImageView imgArrow,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgIcon,
      @NonNull ConstraintLayout layoutCreate, @NonNull TextView tvCreate,
      @NonNull TextView tvSubTips, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.bgCard = bgCard;
    this.imgArrow = imgArrow;
    this.imgAvatar = imgAvatar;
    this.imgIcon = imgIcon;
    this.layoutCreate = layoutCreate;
    this.tvCreate = tvCreate;
    this.tvSubTips = tvSubTips;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreateTeamCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root takes no layout parameters from a container at inflate time and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreateTeamCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root layout parameters sized for
    // that parent. Attaching is left to the addView below, so the same path serves both flag
    // values.
    View root = inflater.inflate(R.layout.layout_create_team_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreateTeamCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if bg_card, img_arrow and img_avatar are found but img_icon is not, id still holds
    // R.id.img_icon when the block is left, and the later views are never looked up.
    missingId: {
      id = R.id.bg_card;
      ShapeableImageView bgCard = ViewBindings.findChildViewById(rootView, id);
      if (bgCard == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.layout_create;
      ConstraintLayout layoutCreate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreate == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_sub_tips;
      TextView tvSubTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTips == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new LayoutCreateTeamCardBinding((ConstraintLayout) rootView, bgCard, imgArrow,
          imgAvatar, imgIcon, layoutCreate, tvCreate, tvSubTips, tvTips);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout id rather than a number. It throws Resources.NotFoundException if these resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
