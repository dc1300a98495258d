/*
 * Binds the explore screen's view tree. The inflate overloads build R.layout.fragment_explore and
 * pass the root to bind, which looks up four views in order. bind returns them with the
 * FrameLayout root, or throws a NullPointerException naming the first id it cannot find.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import cool.timo.android.R;
import cool.timo.android.inner.utils.CustomSmartRefreshLayout;

public final class FragmentExploreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgSkeleton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as the app's CustomSmartRefreshLayout, so the view under R.id.refreshLayout in this
   * layout must be that class for the typed lookup in bind to succeed.
   */
  @NonNull
  public final CustomSmartRefreshLayout refreshLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private FragmentExploreBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgSkeleton,
      @NonNull RecyclerView recyclerView, @NonNull CustomSmartRefreshLayout refreshLayout,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.imgSkeleton = imgSkeleton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the inflated root comes back rather than parent;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the missing view's id; for example, a layout without
    // recyclerView ends with id equal to R.id.recyclerView, and that id's resource name goes into
    // the message.
    missingId: {
      id = R.id.imgSkeleton;
      ImageView imgSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (imgSkeleton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      CustomSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; rootView must be a FrameLayout or the cast
      // throws ClassCastException.
      return new FragmentExploreBinding((FrameLayout) rootView, imgSkeleton, recyclerView,
          refreshLayout, shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
