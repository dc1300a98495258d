/*
 * Binds the room-list layout, the largest of these holders: bind resolves eighteen descendants by
 * id and passes them, plus the root, to a private constructor that stores each in a final field.
 * Besides platform widgets, the fields include a ClassicsFooter, a ShimmerFrameLayout, a Banner
 * and the app's own CustomSmartRefreshLayout. For each field, the view behind its id must have the
 * declared class. inflate loads R.layout.fragment_room_list without letting the inflater attach
 * it, optionally adds the root to a parent, then calls bind. bind either fills every field or
 * throws, naming the first missing id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.youth.banner.Banner;

import cool.timo.android.R;
import cool.timo.android.inner.utils.CustomSmartRefreshLayout;

public final class FragmentRoomListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ImageView imgHeaderBg;

  @NonNull
  public final ImageView imgMobiloLine;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView imgSkeleton;

  @NonNull
  public final ConstraintLayout layoutAiko;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutCreate;

  @NonNull
  public final ConstraintLayout layoutFloatHeader;

  @NonNull
  public final FrameLayout layoutRoomFilter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSmartRefreshLayout refreshLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final View spaceView;

  @NonNull
  public final Banner topBanner;

  @NonNull
  public final View topSpaceView;

  @NonNull
  public final TextView tvAiko;

  @NonNull
  public final TextView tvCreate;

  /**
   * Takes the root followed by the eighteen views in the same order bind looks them up; the
   * argument order must match bind's call, since several neighbouring parameters share a type and
   * a swap would still compile.
   */
  private FragmentRoomListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClassicsFooter footer, @NonNull ImageView imgHeaderBg,
      @NonNull ImageView imgMobiloLine, @NonNull ImageView imgSearch,
      @NonNull ImageView imgSkeleton, @NonNull ConstraintLayout layoutAiko,
      @NonNull ConstraintLayout layoutContent, @NonNull ConstraintLayout layoutCreate,
      @NonNull ConstraintLayout layoutFloatHeader, @NonNull FrameLayout layoutRoomFilter,
      @NonNull RecyclerView recyclerView, @NonNull CustomSmartRefreshLayout refreshLayout,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull View spaceView,
      @NonNull Banner topBanner, @NonNull View topSpaceView, @NonNull TextView tvAiko,
      @NonNull TextView tvCreate) {
    this.rootView = rootView;
    this.footer = footer;
    this.imgHeaderBg = imgHeaderBg;
    this.imgMobiloLine = imgMobiloLine;
    this.imgSearch = imgSearch;
    this.imgSkeleton = imgSkeleton;
    this.layoutAiko = layoutAiko;
    this.layoutContent = layoutContent;
    this.layoutCreate = layoutCreate;
    this.layoutFloatHeader = layoutFloatHeader;
    this.layoutRoomFilter = layoutRoomFilter;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.shimmerLayout = shimmerLayout;
    this.spaceView = spaceView;
    this.topBanner = topBanner;
    this.topSpaceView = topSpaceView;
    this.tvAiko = tvAiko;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params are not generated from any container and the root
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the layout root; passing it the parent would
    // return the parent, and bind would then search the wrong view. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_room_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentRoomListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Every lookup that returns null breaks out of this block with id still set to that view's id,
    // skipping all later lookups and the return.
    missingId: {
      id = R.id.footer;
      // findChildViewById's result is cast to the variable's type, so a view with this id but
      // another class throws ClassCastException here instead of the missing-view message.
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.img_header_bg;
      ImageView imgHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderBg == null) {
        break missingId;
      }

      id = R.id.img_mobilo_line;
      ImageView imgMobiloLine = ViewBindings.findChildViewById(rootView, id);
      if (imgMobiloLine == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      // Each lookup searches the whole subtree under rootView, so views nested inside other
      // containers, such as layoutContent, are found without looking up their parent first.
      id = R.id.imgSkeleton;
      ImageView imgSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (imgSkeleton == null) {
        break missingId;
      }

      id = R.id.layout_aiko;
      ConstraintLayout layoutAiko = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiko == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_create;
      ConstraintLayout layoutCreate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreate == null) {
        break missingId;
      }

      id = R.id.layout_float_header;
      ConstraintLayout layoutFloatHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatHeader == null) {
        break missingId;
      }

      id = R.id.layout_room_filter;
      FrameLayout layoutRoomFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoomFilter == null) {
        break missingId;
      }

      // The ids are checked one by one, so if both recyclerView and refreshLayout were absent the
      // exception would name recyclerView only.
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

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.top_banner;
      Banner topBanner = ViewBindings.findChildViewById(rootView, id);
      if (topBanner == null) {
        break missingId;
      }

      id = R.id.top_space_view;
      View topSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (topSpaceView == null) {
        break missingId;
      }

      id = R.id.tv_aiko;
      TextView tvAiko = ViewBindings.findChildViewById(rootView, id);
      if (tvAiko == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      // The root is cast only after all eighteen lookups pass; a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new FragmentRoomListBinding((ConstraintLayout) rootView, footer, imgHeaderBg,
          imgMobiloLine, imgSearch, imgSkeleton, layoutAiko, layoutContent, layoutCreate,
          layoutFloatHeader, layoutRoomFilter, recyclerView, refreshLayout, shimmerLayout, spaceView,
          topBanner, topSpaceView, tvAiko, tvCreate);
    }
    // getResourceName converts the last id tried into its full resource name, such as
    // package:id/entry, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
