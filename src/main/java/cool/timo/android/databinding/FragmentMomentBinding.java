/*
 * Binds the moment feed's view tree. inflate builds R.layout.fragment_moment, and bind looks up
 * six views under a FrameLayout root, including a ClassicsFooter, a CustomSmartRefreshLayout and a
 * RecyclerView. bind checks them in order and throws a NullPointerException naming the first id it
 * cannot find, so a returned binding has every field set. Callers either use an inflate overload
 * or bind an existing root.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import cool.timo.android.R;
import cool.timo.android.inner.utils.CustomSmartRefreshLayout;

public final class FragmentMomentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Typed as ClassicsFooter, so bind requires the view under R.id.footer to be that class.
   */
  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ImageView imgSkeleton;

  /**
   * The app's CustomSmartRefreshLayout, as in FragmentExploreBinding; both bindings look it up
   * under the same id, R.id.refreshLayout, each in its own root.
   */
  @NonNull
  public final CustomSmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMoment;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private FragmentMomentBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout content,
      @NonNull ClassicsFooter footer, @NonNull ImageView imgSkeleton,
      @NonNull CustomSmartRefreshLayout refreshLayout, @NonNull RecyclerView rvMoment,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.content = content;
    this.footer = footer;
    this.imgSkeleton = imgSkeleton;
    this.refreshLayout = refreshLayout;
    this.rvMoment = rvMoment;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false returns the inflated root itself; with attachToParent true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_moment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMomentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that the error path knows which view was absent; for
    // example, if content, footer and imgSkeleton are found but refreshLayout is missing, id
    // equals R.id.refreshLayout.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.imgSkeleton;
      ImageView imgSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (imgSkeleton == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      CustomSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_moment;
      RecyclerView rvMoment = ViewBindings.findChildViewById(rootView, id);
      if (rvMoment == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Runs only when all six lookups have succeeded; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentMomentBinding((FrameLayout) rootView, content, footer, imgSkeleton,
          refreshLayout, rvMoment, shimmerLayout);
    }
    // Lookups after the missing one never run, so only one id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
