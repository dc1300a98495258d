/*
 * Wraps the activity_larger_image layout, whose only bound child is a HackyViewPager held beside
 * the ConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks up
 * larger_image_pager and either constructs the binding or throws naming that id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.ui.largerImage.HackyViewPager;

public final class ActivityLargerImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HackyViewPager largerImagePager;

  private ActivityLargerImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull HackyViewPager largerImagePager) {
    this.rootView = rootView;
    this.largerImagePager = largerImagePager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLargerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLargerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is deferred so that root stays the inflated
    // ConstraintLayout handed to bind.
    View root = inflater.inflate(R.layout.activity_larger_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLargerImageBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id reported in the exception.
    int id;
    // With a single lookup, the exception can only ever report larger_image_pager.
    missingId: {
      id = R.id.larger_image_pager;
      HackyViewPager largerImagePager = ViewBindings.findChildViewById(rootView, id);
      if (largerImagePager == null) {
        break missingId;
      }

      // Passing a view whose type is not ConstraintLayout fails here with ClassCastException, even
      // when the pager is found.
      return new ActivityLargerImageBinding((ConstraintLayout) rootView, largerImagePager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
