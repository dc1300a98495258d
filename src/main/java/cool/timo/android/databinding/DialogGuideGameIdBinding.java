/*
 * Binds the dialog_guide_game_id layout, a ConstraintLayout root with a LoadingButton, two image
 * views and two text views. inflate builds the tree and hands its root to bind. bind looks up
 * btn_launch, img_close, img_guide, tv_tips and tv_title in that order and throws on the first one
 * absent; otherwise it returns a binding whose fields are all non-null.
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
import cool.timo.android.inner.view.LoadingButton;

public final class DialogGuideGameIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnLaunch;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgGuide;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private DialogGuideGameIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnLaunch, @NonNull ImageView imgClose, @NonNull ImageView imgGuide,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLaunch = btnLaunch;
    this.imgClose = imgClose;
    this.imgGuide = imgGuide;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideGameIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideGameIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so the inflater returns the new root rather than
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.dialog_guide_game_id, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideGameIdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_launch;
      // The generic lookup is cast to LoadingButton on assignment, so a view with this id of
      // another class throws ClassCastException rather than breaking out.
      LoadingButton btnLaunch = ViewBindings.findChildViewById(rootView, id);
      if (btnLaunch == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_guide;
      ImageView imgGuide = ViewBindings.findChildViewById(rootView, id);
      if (imgGuide == null) {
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

      return new DialogGuideGameIdBinding((ConstraintLayout) rootView, btnLaunch, imgClose,
          imgGuide, tvTips, tvTitle);
    }
    // id still holds the lookup that returned null; for instance a missing tv_tips leaves
    // R.id.tv_tips after three lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
