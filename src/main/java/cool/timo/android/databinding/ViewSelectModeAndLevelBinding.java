/*
 * Inflates the view_select_mode_and_level layout's views into a caller-supplied container and
 * binds them through that container. inflate adds the views straight into parent and then calls
 * bind on parent, so getRoot returns the caller's ViewGroup and the seven child lookups search
 * inside it. Each child, a HorizontalScrollView, a RecyclerView and five TextViews, is held in a
 * final field once all are found.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ViewSelectModeAndLevelBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever container the views were added to, not a view
   * created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final HorizontalScrollView layoutMode;

  @NonNull
  public final RecyclerView rvLevel;

  @NonNull
  public final TextView tvClassic;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvUnlimited;

  private ViewSelectModeAndLevelBinding(@NonNull View rootView,
      @NonNull HorizontalScrollView layoutMode, @NonNull RecyclerView rvLevel,
      @NonNull TextView tvClassic, @NonNull TextView tvLevel, @NonNull TextView tvMode,
      @NonNull TextView tvRank, @NonNull TextView tvUnlimited) {
    this.rootView = rootView;
    this.layoutMode = layoutMode;
    this.rvLevel = rvLevel;
    this.tvClassic = tvClassic;
    this.tvLevel = tvLevel;
    this.tvMode = tvMode;
    this.tvRank = tvRank;
    this.tvUnlimited = tvUnlimited;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this overload exists because the inflated views are added directly to parent and bound
   * through it.
   */
  @NonNull
  public static ViewSelectModeAndLevelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails fast with the message "parent" before any inflation, even though
    // the parameter is annotated @NonNull.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the children land inside parent and
    // the return value is not needed.
    inflater.inflate(R.layout.view_select_mode_and_level, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSelectModeAndLevelBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.layout_mode;
      HorizontalScrollView layoutMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutMode == null) {
        break missingId;
      }

      id = R.id.rv_level;
      RecyclerView rvLevel = ViewBindings.findChildViewById(rootView, id);
      if (rvLevel == null) {
        break missingId;
      }

      id = R.id.tv_classic;
      TextView tvClassic = ViewBindings.findChildViewById(rootView, id);
      if (tvClassic == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_unlimited;
      TextView tvUnlimited = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlimited == null) {
        break missingId;
      }

      // No cast is made, so any View passed to bind becomes the root as is.
      return new ViewSelectModeAndLevelBinding(rootView, layoutMode, rvLevel, tvClassic, tvLevel,
          tvMode, tvRank, tvUnlimited);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
