/*
 * Binds the dialog_guide_game layout, a ConstraintLayout root holding 25 required children: 14
 * image views and 11 text views. inflate creates the tree from the resource, attaches it to a
 * parent only on request, and passes the root to bind. bind fetches each child by id in
 * declaration order, stops at the first that is missing and throws with that id's resource name.
 * When all are found, the private constructor stores them in final public fields, so a returned
 * binding never holds a null view.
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

/**
 * An instance can only come from bind or from the inflate overloads that call it; field names
 * follow the layout ids, for example img_line_3 becomes imgLine3.
 */
public final class DialogGuideGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * img1 to img5 are bound to img_1 through img_5, and bind looks them up in the same order as
   * they are declared here.
   */
  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView img4;

  /**
   * Bound to R.id.img_4_2 and looked up right after img_4; dropping the underscores leaves the
   * name img42.
   */
  @NonNull
  public final ImageView img42;

  @NonNull
  public final ImageView img5;

  @NonNull
  public final ImageView imgClose;

  /**
   * imgLine1 to imgLine5 come from img_line_1 to img_line_5.
   */
  @NonNull
  public final ImageView imgLine1;

  @NonNull
  public final ImageView imgLine2;

  @NonNull
  public final ImageView imgLine3;

  @NonNull
  public final ImageView imgLine4;

  @NonNull
  public final ImageView imgLine5;

  @NonNull
  public final ImageView imgTip;

  @NonNull
  public final ImageView imgTitleBg;

  /**
   * tvDesc1 to tvDesc5 and tvStep1 to tvStep5 come from tv_desc_N and tv_step_N, with N running
   * from 1 to 5.
   */
  @NonNull
  public final TextView tvDesc1;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvDesc3;

  @NonNull
  public final TextView tvDesc4;

  @NonNull
  public final TextView tvDesc5;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvStep4;

  @NonNull
  public final TextView tvStep5;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order must match the call in bind exactly; because parameters of each kind share a
   * type, swapping two ImageViews or two TextViews would still compile but bind the wrong view to
   * a field.
   */
  private DialogGuideGameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img1,
      @NonNull ImageView img2, @NonNull ImageView img3, @NonNull ImageView img4,
      @NonNull ImageView img42, @NonNull ImageView img5, @NonNull ImageView imgClose,
      @NonNull ImageView imgLine1, @NonNull ImageView imgLine2, @NonNull ImageView imgLine3,
      @NonNull ImageView imgLine4, @NonNull ImageView imgLine5, @NonNull ImageView imgTip,
      @NonNull ImageView imgTitleBg, @NonNull TextView tvDesc1, @NonNull TextView tvDesc2,
      @NonNull TextView tvDesc3, @NonNull TextView tvDesc4, @NonNull TextView tvDesc5,
      @NonNull TextView tvStep1, @NonNull TextView tvStep2, @NonNull TextView tvStep3,
      @NonNull TextView tvStep4, @NonNull TextView tvStep5, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img42 = img42;
    this.img5 = img5;
    this.imgClose = imgClose;
    this.imgLine1 = imgLine1;
    this.imgLine2 = imgLine2;
    this.imgLine3 = imgLine3;
    this.imgLine4 = imgLine4;
    this.imgLine5 = imgLine5;
    this.imgTip = imgTip;
    this.imgTitleBg = imgTitleBg;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvDesc3 = tvDesc3;
    this.tvDesc4 = tvDesc4;
    this.tvDesc5 = tvDesc5;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvStep4 = tvStep4;
    this.tvStep5 = tvStep5;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, cast once to ConstraintLayout and kept in the private
    // field.
    return rootView;
  }

  @NonNull
  public static DialogGuideGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the new root, not parent; a given parent still
    // provides LayoutParams for the root.
    View root = inflater.inflate(R.layout.dialog_guide_game, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of rootView to ConstraintLayout happens only after all 25 lookups pass, so a missing
   * child is reported before a wrong root type.
   */
  @NonNull
  public static DialogGuideGameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failed check breaks out of this labeled block, skipping the return, and falls through
    // to the error code below with id still set.
    missingId: {
      id = R.id.img_1;
      // Searches among the descendants of rootView; rootView itself is never matched.
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img_2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img_3;
      ImageView img3 = ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img_4;
      ImageView img4 = ViewBindings.findChildViewById(rootView, id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img_4_2;
      ImageView img42 = ViewBindings.findChildViewById(rootView, id);
      if (img42 == null) {
        break missingId;
      }

      id = R.id.img_5;
      ImageView img5 = ViewBindings.findChildViewById(rootView, id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_line_1;
      ImageView imgLine1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLine1 == null) {
        break missingId;
      }

      id = R.id.img_line_2;
      ImageView imgLine2 = ViewBindings.findChildViewById(rootView, id);
      if (imgLine2 == null) {
        break missingId;
      }

      id = R.id.img_line_3;
      ImageView imgLine3 = ViewBindings.findChildViewById(rootView, id);
      if (imgLine3 == null) {
        break missingId;
      }

      id = R.id.img_line_4;
      ImageView imgLine4 = ViewBindings.findChildViewById(rootView, id);
      if (imgLine4 == null) {
        break missingId;
      }

      id = R.id.img_line_5;
      ImageView imgLine5 = ViewBindings.findChildViewById(rootView, id);
      if (imgLine5 == null) {
        break missingId;
      }

      id = R.id.img_tip;
      ImageView imgTip = ViewBindings.findChildViewById(rootView, id);
      if (imgTip == null) {
        break missingId;
      }

      id = R.id.img_title_bg;
      ImageView imgTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleBg == null) {
        break missingId;
      }

      id = R.id.tv_desc_1;
      TextView tvDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_desc_2;
      TextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_desc_3;
      TextView tvDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc3 == null) {
        break missingId;
      }

      id = R.id.tv_desc_4;
      TextView tvDesc4 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc4 == null) {
        break missingId;
      }

      id = R.id.tv_desc_5;
      TextView tvDesc5 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc5 == null) {
        break missingId;
      }

      id = R.id.tv_step_1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step_2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step_3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.tv_step_4;
      TextView tvStep4 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep4 == null) {
        break missingId;
      }

      id = R.id.tv_step_5;
      TextView tvStep5 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep5 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All 25 lookups succeeded; the cast fails with ClassCastException if the root is not a
      // ConstraintLayout.
      return new DialogGuideGameBinding((ConstraintLayout) rootView, img1, img2, img3, img4, img42,
          img5, imgClose, imgLine1, imgLine2, imgLine3, imgLine4, imgLine5, imgTip, imgTitleBg,
          tvDesc1, tvDesc2, tvDesc3, tvDesc4, tvDesc5, tvStep1, tvStep2, tvStep3, tvStep4, tvStep5,
          tvTitle);
    }
    // For example, if tv_step_3 is absent, twenty-one lookups have passed, id equals
    // R.id.tv_step_3, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
