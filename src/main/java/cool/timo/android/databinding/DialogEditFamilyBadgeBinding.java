/*
 * Binds dialog_edit_family_badge. Either inflate overload inflates the layout and passes its root
 * to bind, which looks up seven child views by id and builds the binding only if all are found.
 * The fields are final and non-null, so callers can use confirmTv, familyBadge, nickNameEt and the
 * rest without checks. A missing child makes bind throw a NullPointerException that names its id,
 * and the root must be a ConstraintLayout.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.FamilyBadgeView;
import cool.timo.android.inner.view.LoadingButton;

public final class DialogEditFamilyBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton confirmTv;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final ImageView imgClose;

  /**
   * Declared as plain View, so any view class that carries the id line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final EditText nickNameEt;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after all seven lookups have returned non-null views.
   */
  private DialogEditFamilyBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton confirmTv, @NonNull FamilyBadgeView familyBadge,
      @NonNull ImageView imgClose, @NonNull View line, @NonNull EditText nickNameEt,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.familyBadge = familyBadge;
    this.imgClose = imgClose;
    this.line = line;
    this.nickNameEt = nickNameEt;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditFamilyBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent set to true, parent must be non-null, since addView is called on it
   * without a check.
   */
  @NonNull
  public static DialogEditFamilyBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params suited to that parent, and attach set to false
    // keeps the returned view as the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_edit_family_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a ConstraintLayout whose descendants include all seven ids; the
   * root itself is not searched.
   */
  @NonNull
  public static DialogEditFamilyBadgeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      // id is stored before each lookup so the error path can name it. Lookups run from confirmTv
      // down to tv_title, and the first missing id in that order is the one reported.
      id = R.id.confirmTv;
      LoadingButton confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.family_badge;
      // The element with this id must be a FamilyBadgeView or a subclass; any other view class
      // makes the implicit cast from the generic lookup throw ClassCastException.
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nickNameEt;
      EditText nickNameEt = ViewBindings.findChildViewById(rootView, id);
      if (nickNameEt == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all lookups succeeded; the cast fails with ClassCastException if the root
      // is not a ConstraintLayout.
      return new DialogEditFamilyBadgeBinding((ConstraintLayout) rootView, confirmTv, familyBadge,
          imgClose, line, nickNameEt, tvTips, tvTitle);
    }
    // Only a break reaches this point, and id still holds the lookup that returned null; its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
