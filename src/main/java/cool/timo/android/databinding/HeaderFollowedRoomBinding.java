/*
 * Binds the followed-room header layout, whose root is a ConstraintLayout holding a Banner and a
 * RecyclerView. The inflate overloads inflate R.layout.header_followed_room, attach it to the
 * parent if asked, and pass the root to bind. bind finds both children in a fixed order and fails
 * on the first one missing. Callers reach the views through the public fields and the container
 * through getRoot.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.youth.banner.Banner;

import cool.timo.android.R;

public final class HeaderFollowedRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner bannerView;

  @NonNull
  public final RecyclerView recyclerView;

  private HeaderFollowedRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull Banner bannerView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderFollowedRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderFollowedRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never passed to the inflater, so the returned view is always the new root
    // and not the parent.
    View root = inflater.inflate(R.layout.header_followed_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderFollowedRoomBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // The checks run in order and id is overwritten before each one. For example, if bannerView is
    // found but recyclerView is not, id holds R.id.recyclerView when the block exits, so the
    // message names that view.
    missingId: {
      id = R.id.bannerView;
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root is cast to ConstraintLayout,
      // which must match the layout's root type.
      return new HeaderFollowedRoomBinding((ConstraintLayout) rootView, bannerView, recyclerView);
    }
    // A view that is missing cannot be bound, so this fails immediately with the resource name
    // rather than leaving a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
