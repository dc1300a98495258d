/*
 * Binds the three required views of the activity_edit_backgrounds layout, whose root is a
 * ConstraintLayout. inflate builds the tree and hands it to bind. bind finds each view by id and
 * either returns a new binding or throws a NullPointerException naming the first missing id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.TitleView;

public final class ActivityEditBackgroundsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnDone;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TitleView titleView;

  /**
   * The fields are set once here and never reassigned, so the references always match the tree
   * that bind searched.
   */
  private ActivityEditBackgroundsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnDone, @NonNull RecyclerView rvPhoto,
      @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.rvPhoto = rvPhoto;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditBackgroundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBackgroundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this point the parent is used only to build LayoutParams. Attaching is done separately
    // below, so the root passed to bind is the inflated view itself.
    View root = inflater.inflate(R.layout.activity_edit_backgrounds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditBackgroundsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run in the order btn_done, rv_photo, title_view. The titleView field is found
    // under the id title_view, while other layouts here use the id titleView.
    missingId: {
      id = R.id.btn_done;
      LoadingButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.rv_photo;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // This cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new ActivityEditBackgroundsBinding((ConstraintLayout) rootView, btnDone, rvPhoto,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
