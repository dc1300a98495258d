/*
 * Binds one TitleView, editGameIdTitle, and two ImageViews, guideIv1 and guideIv2, of the
 * activity_edit_game_id layout under a LinearLayout root. inflate feeds the new tree to bind. bind
 * looks up all three by id and throws a NullPointerException with the resource name of the first
 * one that is absent.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.TitleView;

public final class ActivityEditGameIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleView editGameIdTitle;

  @NonNull
  public final ImageView guideIv1;

  @NonNull
  public final ImageView guideIv2;

  /**
   * Called only from bind, after all three views have been checked for null.
   */
  private ActivityEditGameIdBinding(@NonNull LinearLayout rootView,
      @NonNull TitleView editGameIdTitle, @NonNull ImageView guideIv1,
      @NonNull ImageView guideIv2) {
    this.rootView = rootView;
    this.editGameIdTitle = editGameIdTitle;
    this.guideIv1 = guideIv1;
    this.guideIv2 = guideIv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditGameIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditGameIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching happens afterwards, so bind gets the
    // inflated view rather than the parent.
    View root = inflater.inflate(R.layout.activity_edit_game_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditGameIdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run editGameIdTitle, then guideIv1, then guideIv2, so if both guide images are
    // missing only guideIv1 is reported.
    missingId: {
      id = R.id.editGameIdTitle;
      TitleView editGameIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (editGameIdTitle == null) {
        break missingId;
      }

      id = R.id.guideIv1;
      ImageView guideIv1 = ViewBindings.findChildViewById(rootView, id);
      if (guideIv1 == null) {
        break missingId;
      }

      id = R.id.guideIv2;
      ImageView guideIv2 = ViewBindings.findChildViewById(rootView, id);
      if (guideIv2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityEditGameIdBinding((LinearLayout) rootView, editGameIdTitle, guideIv1,
          guideIv2);
    }
    // The name is that of the id that was current when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
