/*
 * Maps eleven child views of one inflated layout to final fields, among them an EditText, two
 * RecyclerViews, a SmartRefreshLayout and a ClassicsFooter. Either inflate overload builds the
 * tree and passes it to bind, and bind can also be called on a tree inflated elsewhere. bind
 * checks each ID in turn and builds the binding only when all are present, so an instance never
 * holds a null view. The fields are set once in the private constructor, and nothing else is
 * shared or mutated.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cool.timo.android.R;

/**
 * The type Activity search binding.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Bg search.
   */
  @NonNull
  public final View bgSearch;

  /**
   * The Et search.
   */
  @NonNull
  public final EditText etSearch;

  /**
   * The Footer.
   */
  @NonNull
  public final ClassicsFooter footer;

  /**
   * The Img close.
   */
  @NonNull
  public final ImageView imgClose;

  /**
   * The Img search.
   */
  @NonNull
  public final ImageView imgSearch;

  /**
   * The Refresh layout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The Rv recent.
   */
  @NonNull
  public final RecyclerView rvRecent;

  /**
   * The Rv search.
   */
  @NonNull
  public final RecyclerView rvSearch;

  /**
   * The Tv cancel.
   */
  @NonNull
  public final TextView tvCancel;

  /**
   * The Tv clear.
   */
  @NonNull
  public final TextView tvClear;

  /**
   * The Tv recent.
   */
  @NonNull
  public final TextView tvRecent;

  /**
   * Private, so the only way to obtain an instance is through bind, which ensures every argument
   * was found in the tree.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull View bgSearch,
      @NonNull EditText etSearch, @NonNull ClassicsFooter footer, @NonNull ImageView imgClose,
      @NonNull ImageView imgSearch, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvRecent, @NonNull RecyclerView rvSearch, @NonNull TextView tvCancel,
      @NonNull TextView tvClear, @NonNull TextView tvRecent) {
    this.rootView = rootView;
    this.bgSearch = bgSearch;
    this.etSearch = etSearch;
    this.footer = footer;
    this.imgClose = imgClose;
    this.imgSearch = imgSearch;
    this.refreshLayout = refreshLayout;
    this.rvRecent = rvRecent;
    this.rvSearch = rvSearch;
    this.tvCancel = tvCancel;
    this.tvClear = tvClear;
    this.tvRecent = tvRecent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate activity search binding.
   *
   * @param inflater the inflater
   * @return the activity search binding
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached root: no parent and no attaching, so the caller places
    // getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate activity search binding.
   *
   * @param inflater   the inflater
   * @param parent     the parent
   * @param attachToParent the attach to parent
   * @return the activity search binding
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the binding always gets the inflated root itself; with
    // true, LayoutInflater would return the parent instead. parent still supplies the layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Attaching afterwards by hand requires a non-null parent whenever attachToParent is true, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind activity search binding.
   *
   * @param rootView the root view
   * @return the activity search binding
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, on failure, it still carries the ID that came back null.
    int id;
    // Labelled block: any break skips the constructor call and falls through to the error path.
    // The eleven lookups run in field order and stop at the first missing view.
    missingId: {
      id = R.id.bg_search;
      View bgSearch = ViewBindings.findChildViewById(rootView, id);
      if (bgSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // findChildViewById also searches below rootView's direct children, so views nested inside
      // other containers are still found by this call.
      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_recent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_recent;
      TextView tvRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecent == null) {
        break missingId;
      }

      // Reached only after all eleven views were found; the root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new ActivitySearchBinding((ConstraintLayout) rootView, bgSearch, etSearch, footer,
          imgClose, imgSearch, refreshLayout, rvRecent, rvSearch, tvCancel, tvClear, tvRecent);
    }
    // For example, a layout without tv_clear passes the first nine checks and breaks at the tenth,
    // so the message names tv_clear and tv_recent is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
