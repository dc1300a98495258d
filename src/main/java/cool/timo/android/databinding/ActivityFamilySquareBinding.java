/*
 * Holds typed references to the views of the activity_family_square layout, whose root is a
 * ConstraintLayout. inflate builds the tree, and bind looks up seven child views by id, among them
 * a RecyclerView and a ViewPager2, before calling the private constructor. A missing view makes
 * bind throw NullPointerException naming it, so an instance exists only with all seven fields set.
 * getRoot returns the root that bind received.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cool.timo.android.R;
import cool.timo.android.inner.view.TitleView;

public final class ActivityFamilySquareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvIndicator;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvCreateFamily;

  @NonNull
  public final TextView tvCreateTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final ViewPager2 vpFamily;

  /**
   * Called only from bind, after all seven lookups have returned views.
   */
  private ActivityFamilySquareBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvIndicator, @NonNull View spaceView, @NonNull TitleView titleView,
      @NonNull TextView tvCreateFamily, @NonNull TextView tvCreateTitle,
      @NonNull TextView tvSubTitle, @NonNull ViewPager2 vpFamily) {
    this.rootView = rootView;
    this.rvIndicator = rvIndicator;
    this.spaceView = spaceView;
    this.titleView = titleView;
    this.tvCreateFamily = tvCreateFamily;
    this.tvCreateTitle = tvCreateTitle;
    this.tvSubTitle = tvSubTitle;
    this.vpFamily = vpFamily;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the root is not placed into any container here.
   */
  @NonNull
  public static ActivityFamilySquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilySquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so parent only supplies layout parameters; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_family_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup and kept on a break; for example, if tvCreateTitle is missing,
   * the four views before it are found and the message ends with the resource name of
   * R.id.tv_create_title.
   */
  @NonNull
  public static ActivityFamilySquareBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.rv_indicator;
      RecyclerView rvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rvIndicator == null) {
        break missingId;
      }

      // This layout uses the id spaceView, while activity_edit_room uses space_view for its field
      // of the same name.
      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_create_family;
      TextView tvCreateFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateFamily == null) {
        break missingId;
      }

      id = R.id.tv_create_title;
      TextView tvCreateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.vp_family;
      ViewPager2 vpFamily = ViewBindings.findChildViewById(rootView, id);
      if (vpFamily == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityFamilySquareBinding((ConstraintLayout) rootView, rvIndicator, spaceView,
          titleView, tvCreateFamily, tvCreateTitle, tvSubTitle, vpFamily);
    }
    // Runs only after a break, converting id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
