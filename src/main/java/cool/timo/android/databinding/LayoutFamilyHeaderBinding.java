/*
 * Binds nine required child views of the layout_family_header layout under a ConstraintLayout
 * root, including a custom FamilyBadgeView and a ShapeableImageView. The inflate overloads build
 * the tree detached, optionally add it to a parent, and pass it to bind. bind resolves the
 * children by id in the same order as the fields. It either returns a holder in which every field
 * is non-null or throws a NullPointerException naming the first id not found, so nothing is
 * partially bound.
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

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.FamilyBadgeView;

public final class LayoutFamilyHeaderBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot with its concrete ConstraintLayout type, so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyRoomView;

  /**
   * A custom view type; bind only stores the reference and does not configure it.
   */
  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgInRoom;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView tvFamilyIntro;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvRoomTitle;

  private LayoutFamilyHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyRoomView, @NonNull FamilyBadgeView familyBadge,
      @NonNull ShapeableImageView imgAvatar, @NonNull ImageView imgBackground,
      @NonNull ImageView imgInRoom, @NonNull LinearLayout infoLayout,
      @NonNull TextView tvFamilyIntro, @NonNull TextView tvFamilyName,
      @NonNull TextView tvRoomTitle) {
    this.rootView = rootView;
    this.emptyRoomView = emptyRoomView;
    this.familyBadge = familyBadge;
    this.imgAvatar = imgAvatar;
    this.imgBackground = imgBackground;
    this.imgInRoom = imgInRoom;
    this.infoLayout = infoLayout;
    this.tvFamilyIntro = tvFamilyIntro;
    this.tvFamilyName = tvFamilyName;
    this.tvRoomTitle = tvRoomTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container; the caller must attach the result before it
    // is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout parameters. Attachment happens
    // below when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_family_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFamilyHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so when several views are missing the error names the earliest,
    // for example empty_room_view before tv_room_title.
    missingId: {
      id = R.id.empty_room_view;
      LinearLayout emptyRoomView = ViewBindings.findChildViewById(rootView, id);
      if (emptyRoomView == null) {
        break missingId;
      }

      id = R.id.family_badge;
      // The target type comes from the variable, so a view with this id that is not a
      // FamilyBadgeView fails with a ClassCastException rather than the missing-view error.
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.img_in_room;
      ImageView imgInRoom = ViewBindings.findChildViewById(rootView, id);
      if (imgInRoom == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.tv_family_intro;
      TextView tvFamilyIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyIntro == null) {
        break missingId;
      }

      id = R.id.tv_family_name;
      TextView tvFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyName == null) {
        break missingId;
      }

      id = R.id.tv_room_title;
      TextView tvRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTitle == null) {
        break missingId;
      }

      return new LayoutFamilyHeaderBinding((ConstraintLayout) rootView, emptyRoomView, familyBadge,
          imgAvatar, imgBackground, imgInRoom, infoLayout, tvFamilyIntro, tvFamilyName, tvRoomTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
