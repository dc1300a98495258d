/*
 * Binds the item_home_tab layout into an existing parent instead of creating a root of its own.
 * inflate adds the layout's views straight into the parent and then binds against that parent, so
 * getRoot returns the parent itself. bind resolves the count text, the dot view and the tab image
 * by ID, in that order, and throws naming the first one it cannot find.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ItemHomeTabBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind. When created through inflate, this is the parent, not
   * a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView homeRedDotCountTv;

  @NonNull
  public final View homeRedDotView;

  @NonNull
  public final ImageView homeTabIv;

  private ItemHomeTabBinding(@NonNull View rootView, @NonNull TextView homeRedDotCountTv,
      @NonNull View homeRedDotView, @NonNull ImageView homeTabIv) {
    this.rootView = rootView;
    this.homeRedDotCountTv = homeRedDotCountTv;
    this.homeRedDotView = homeRedDotView;
    this.homeTabIv = homeTabIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is only ever inflated into a parent, so a null parent fails here with the message
    // "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. Calling this twice on one parent
    // adds them twice, and bind then searches the whole parent.
    inflater.inflate(R.layout.item_home_tab, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemHomeTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.homeRedDotCountTv;
      TextView homeRedDotCountTv = ViewBindings.findChildViewById(rootView, id);
      if (homeRedDotCountTv == null) {
        break missingId;
      }

      id = R.id.homeRedDotView;
      View homeRedDotView = ViewBindings.findChildViewById(rootView, id);
      if (homeRedDotView == null) {
        break missingId;
      }

      id = R.id.homeTabIv;
      ImageView homeTabIv = ViewBindings.findChildViewById(rootView, id);
      if (homeTabIv == null) {
        break missingId;
      }

      // No cast is made here, so any View type is accepted as the root.
      return new ItemHomeTabBinding(rootView, homeRedDotCountTv, homeRedDotView, homeTabIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
