/*
 * Binds the dialog_confirm layout, a LinearLayout root, to eight typed children: a content text,
 * an image and its enclosing LinearLayout row, a plain View, negative and positive text views, a
 * check tip text and a title. inflate builds the tree and calls bind. bind resolves the children
 * in field order and either returns a binding with every field set or throws naming the first
 * missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

/**
 * 取消、确定dialog
 */
public final class DialogConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogContentTv;

  /**
   * imgChecked and tvCheckTip are looked up across the whole tree under rootView, not inside
   * layoutCheck, so bind does not require them to sit in that row.
   */
  @NonNull
  public final ImageView imgChecked;

  @NonNull
  public final LinearLayout layoutCheck;

  /**
   * Typed as View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View middleLineView;

  @NonNull
  public final TextView negativeTv;

  @NonNull
  public final TextView positiveTv;

  @NonNull
  public final TextView tvCheckTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to get an instance is through bind, after all eight lookups have
   * returned non-null views.
   */
  private DialogConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogContentTv,
      @NonNull ImageView imgChecked, @NonNull LinearLayout layoutCheck,
      @NonNull View middleLineView, @NonNull TextView negativeTv, @NonNull TextView positiveTv,
      @NonNull TextView tvCheckTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dialogContentTv = dialogContentTv;
    this.imgChecked = imgChecked;
    this.layoutCheck = layoutCheck;
    this.middleLineView = middleLineView;
    this.negativeTv = negativeTv;
    this.positiveTv = positiveTv;
    this.tvCheckTip = tvCheckTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attachment; the returned root is
    // not in any hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The addView below does the attaching, and a true attachToParent
    // with a null parent throws at that call.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout with every view except tv_check_tip passes the first six checks and breaks
    // with id set to R.id.tv_check_tip. The exception then carries that name, and tv_title is not
    // consulted.
    missingId: {
      id = R.id.dialogContentTv;
      TextView dialogContentTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentTv == null) {
        break missingId;
      }

      id = R.id.img_checked;
      ImageView imgChecked = ViewBindings.findChildViewById(rootView, id);
      if (imgChecked == null) {
        break missingId;
      }

      id = R.id.layout_check;
      // The declared type is enforced on assignment, so a layout_check that is not a LinearLayout
      // throws ClassCastException here instead of reaching the missing-view path.
      LinearLayout layoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheck == null) {
        break missingId;
      }

      id = R.id.middleLineView;
      View middleLineView = ViewBindings.findChildViewById(rootView, id);
      if (middleLineView == null) {
        break missingId;
      }

      id = R.id.negativeTv;
      TextView negativeTv = ViewBindings.findChildViewById(rootView, id);
      if (negativeTv == null) {
        break missingId;
      }

      id = R.id.positiveTv;
      TextView positiveTv = ViewBindings.findChildViewById(rootView, id);
      if (positiveTv == null) {
        break missingId;
      }

      id = R.id.tv_check_tip;
      TextView tvCheckTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eight children are non-null by this point. The cast requires the root element to be a
      // LinearLayout.
      return new DialogConfirmBinding((LinearLayout) rootView, dialogContentTv, imgChecked,
          layoutCheck, middleLineView, negativeTv, positiveTv, tvCheckTip, tvTitle);
    }
    // The message is built only on failure, from the id last assigned inside the block, so it
    // always names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
