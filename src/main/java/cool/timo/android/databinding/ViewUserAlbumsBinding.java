/*
 * Binds the view_user_albums layout by inflating it directly into a caller-provided container and
 * using that container as the binding root. After inflate adds the views, bind looks up the
 * LoopViewPager, the DrawableIndicatorView and the TextView in order and stores them in final
 * fields. Callers can also call bind on any view that already holds these children. The first
 * child not found aborts with a NullPointerException naming its id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.banner.LoopViewPager;
import cool.timo.android.inner.view.indicator.DrawableIndicatorView;

public final class ViewUserAlbumsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Declared with its own type so callers reach LoopViewPager methods without a cast.
   */
  @NonNull
  public final LoopViewPager bannerView;

  @NonNull
  public final DrawableIndicatorView indicatorView;

  @NonNull
  public final TextView tvEditPhoto;

  private ViewUserAlbumsBinding(@NonNull View rootView, @NonNull LoopViewPager bannerView,
      @NonNull DrawableIndicatorView indicatorView, @NonNull TextView tvEditPhoto) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.indicatorView = indicatorView;
    this.tvEditPhoto = tvEditPhoto;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_user_albums, parent);
    // bind receives parent, not a root returned by inflate, so the lookups also see any views
    // parent held before.
    return bind(parent);
  }

  @NonNull
  public static ViewUserAlbumsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.bannerView;
      LoopViewPager bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      DrawableIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.tv_edit_photo;
      TextView tvEditPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvEditPhoto == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null.
      return new ViewUserAlbumsBinding(rootView, bannerView, indicatorView, tvEditPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
