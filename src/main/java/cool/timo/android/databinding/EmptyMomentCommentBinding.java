package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cool.timo.android.R;

/**
 * Holds the root of R.layout.empty_moment_comment; the layout has no views with ids. Written by
 * hand in the form that view binding generates (no binding compiler runs in this build).
 */
public final class EmptyMomentCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EmptyMomentCommentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyMomentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyMomentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.empty_moment_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyMomentCommentBinding bind(@NonNull View rootView) {
    // No child is looked up, so a null root is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyMomentCommentBinding((LinearLayout) rootView);
  }
}
