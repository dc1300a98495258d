/*
 * Wraps the view_notification_default layout in a holder of final typed fields: a ConstraintLayout
 * root with seven required children, among them two ShapeableImageViews, a FamilyBadgeView and a
 * plain View. Both inflate overloads hand the new tree to bind. bind looks the children up one by
 * one, then either returns the holder or throws, naming the first id it could not find. Callers
 * read the public fields directly and use getRoot to get the ConstraintLayout itself.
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
import cool.timo.android.inner.view.FamilyBadgeView;

public final class ViewNotificationDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final ShapeableImageView imgBackground;

  @NonNull
  public final ImageView imgGender;

  /**
   * Bound as a plain View, so any view class carrying this id satisfies bind, and callers get only
   * the View API for it.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView titleTv;

  private ViewNotificationDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarIv, @NonNull TextView contentTv,
      @NonNull FamilyBadgeView familyBadge, @NonNull ShapeableImageView imgBackground,
      @NonNull ImageView imgGender, @NonNull View spaceView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.contentTv = contentTv;
    this.familyBadge = familyBadge;
    this.imgBackground = imgBackground;
    this.imgGender = imgGender;
    this.spaceView = spaceView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_notification_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationDefaultBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Lookups run in field order, and the first null breaks out with id still holding that
    // lookup's id, so later children are not searched. For example, if img_gender is absent,
    // avatarIv through imgBackground are found and then dropped, and the exception names
    // img_gender.
    missingId: {
      id = R.id.avatarIv;
      ShapeableImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.family_badge;
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.img_background;
      ShapeableImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.img_gender;
      ImageView imgGender = ViewBindings.findChildViewById(rootView, id);
      if (imgGender == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewNotificationDefaultBinding((ConstraintLayout) rootView, avatarIv, contentTv,
          familyBadge, imgBackground, imgGender, spaceView, titleTv);
    }
    // getResourceName yields the full package:type/entry name, which becomes the tail of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
