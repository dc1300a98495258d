/*
 * Wraps the user detail layout, which has a RelativeLayout root holding one required FrameLayout
 * container. inflate builds the layout and passes its root to bind. bind either returns a binding
 * with both views set or throws a NullPointerException that names the missing container ID.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ActivityUserDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  private ActivityUserDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, then attaches it to the parent by
    // hand when asked.
    View root = inflater.inflate(R.layout.activity_user_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDetailBinding bind(@NonNull View rootView) {
    // The container is the only required child, so a single check stands in for the labelled block
    // used by larger layouts.
    FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, R.id.containerLayout);
    if (containerLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.containerLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root passed to bind to be a RelativeLayout.
    return new ActivityUserDetailBinding((RelativeLayout) rootView, containerLayout);
  }
}
