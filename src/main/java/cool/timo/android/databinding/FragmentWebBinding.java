/*
 * Gives typed access to the web fragment layout, which has one required child, a FrameLayout used
 * as the web container. Either inflate overload inflates R.layout.fragment_web, attaches it to the
 * parent if asked, and then hands the root to bind. bind looks up the child, throws if it is
 * absent, and wraps the root and the child in a new instance.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout webContainerLayout;

  private FragmentWebBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout webContainerLayout) {
    this.rootView = rootView;
    this.webContainerLayout = webContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand below, because LayoutInflater returns the
    // parent rather than the new root when attaching, and bind needs the root itself.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Leaving this labeled block with break skips the return, so control reaches the throw below
    // with id naming the view that was not found.
    missingId: {
      id = R.id.webContainerLayout;
      FrameLayout webContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (webContainerLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentWebBinding((FrameLayout) rootView, webContainerLayout);
    }
    // Turns the numeric id into its full resource name so the exception message names the layout
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
