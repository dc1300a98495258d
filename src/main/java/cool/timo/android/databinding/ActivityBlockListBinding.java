/*
 * Gives typed access to the five child views of the activity_block_list layout, whose root must be
 * a RelativeLayout. inflate hands the inflated root to bind, which checks every id in order and
 * throws on the first one that is missing. bind is also usable alone on an existing view.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cool.timo.android.R;
import cool.timo.android.inner.view.TitleView;

public final class ActivityBlockListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the bind argument cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyTv;

  /**
   * Comes from the SmartRefresh library, so the lookup in bind casts to SmartRefreshLayout and
   * fails with ClassCastException if a different view class carries this id.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rlBlockList;

  @NonNull
  public final TitleView titleView;

  /**
   * Private; bind is the only caller and supplies only non-null views.
   */
  private ActivityBlockListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull TextView emptyTv,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rlBlockList,
      @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyTv = emptyTv;
    this.refreshLayout = refreshLayout;
    this.rlBlockList = rlBlockList;
    this.titleView = titleView;
  }

  /**
   * The return type is narrowed to RelativeLayout, so no cast is needed to use its methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching is always done on the next lines. This way
    // the method returns the layout root itself.
    View root = inflater.inflate(R.layout.activity_block_list, parent, false);
    // When attaching, the parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockListBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves id holding the failed lookup. For example, if only title_view is absent, the
    // first four lookups pass and the fifth breaks with id equal to R.id.title_view.
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyTv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_block_list;
      RecyclerView rlBlockList = ViewBindings.findChildViewById(rootView, id);
      if (rlBlockList == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after the lookups, so a root of another class throws
      // ClassCastException here.
      return new ActivityBlockListBinding((RelativeLayout) rootView, emptyLayout, emptyTv,
          refreshLayout, rlBlockList, titleView);
    }
    // Turns the numeric id into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
