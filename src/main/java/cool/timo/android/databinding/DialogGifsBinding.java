/*
 * Binds the views of the dialog_gifs layout, whose root is a SlidingUpPanelLayout, into one object
 * of typed, non-null references. inflate builds the view tree from the layout resource, attaches
 * it to a parent only when asked, and hands the root to bind. bind looks up twelve child views by
 * resource id in a fixed order. It either returns a binding or throws, naming the first id it
 * could not find. The root panel is exposed twice, as getRoot() and as slidingLayout, because it
 * is the root itself rather than a child, and every field is set once in the private constructor.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import cool.timo.android.R;

/**
 * Instances come only from bind, since the constructor is private, so every public field has
 * already passed a null check.
 */
public final class DialogGifsBinding implements ViewBinding {
  /**
   * Same object as slidingLayout; returned by getRoot().
   */
  @NonNull
  private final SlidingUpPanelLayout rootView;

  @NonNull
  public final View bgSearch;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout dragBar;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final View fillView;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgLoading;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvGifs;

  /**
   * The panel that is the layout's root; bind casts rootView to fill it instead of searching for
   * it.
   */
  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  private DialogGifsBinding(@NonNull SlidingUpPanelLayout rootView, @NonNull View bgSearch,
      @NonNull ConstraintLayout bottomLayout, @NonNull LinearLayout dragBar,
      @NonNull EditText etSearch, @NonNull View fillView, @NonNull ClassicsFooter footer,
      @NonNull ImageView imgClose, @NonNull ImageView imgLoading, @NonNull ImageView imgSearch,
      @NonNull FrameLayout layoutLoading, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvGifs, @NonNull SlidingUpPanelLayout slidingLayout) {
    this.rootView = rootView;
    this.bgSearch = bgSearch;
    this.bottomLayout = bottomLayout;
    this.dragBar = dragBar;
    this.etSearch = etSearch;
    this.fillView = fillView;
    this.footer = footer;
    this.imgClose = imgClose;
    this.imgLoading = imgLoading;
    this.imgSearch = imgSearch;
    this.layoutLoading = layoutLoading;
    this.refreshLayout = refreshLayout;
    this.rvGifs = rvGifs;
    this.slidingLayout = slidingLayout;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGifsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGifsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater returns the parent rather
    // than the new root when asked to attach, and bind needs the root; a given parent still
    // supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.dialog_gifs, parent, false);
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view tree from any source, as long as its root is a SlidingUpPanelLayout; a root of
   * another type fails the cast only after all lookups succeed.
   */
  @NonNull
  public static DialogGifsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // For example, if fill_view is absent, the four earlier lookups pass, id holds R.id.fill_view
    // at the break, and the exception names that resource; later views are never looked up.
    missingId: {
      id = R.id.bg_search;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when none has the id.
      View bgSearch = ViewBindings.findChildViewById(rootView, id);
      if (bgSearch == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.dragBar;
      LinearLayout dragBar = ViewBindings.findChildViewById(rootView, id);
      if (dragBar == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fill_view;
      View fillView = ViewBindings.findChildViewById(rootView, id);
      if (fillView == null) {
        break missingId;
      }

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

      id = R.id.img_loading;
      ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_gifs;
      RecyclerView rvGifs = ViewBindings.findChildViewById(rootView, id);
      if (rvGifs == null) {
        break missingId;
      }

      // No lookup here: the sliding panel is the root, which findChildViewById would not return,
      // so the root is cast directly.
      SlidingUpPanelLayout slidingLayout = (SlidingUpPanelLayout) rootView;

      return new DialogGifsBinding((SlidingUpPanelLayout) rootView, bgSearch, bottomLayout, dragBar,
          etSearch, fillView, footer, imgClose, imgLoading, imgSearch, layoutLoading, refreshLayout,
          rvGifs, slidingLayout);
    }
    // Reached only through a break, with id left at the lookup that returned null; getResourceName
    // turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so a layout lacking a required view fails here at bind time
    // rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
