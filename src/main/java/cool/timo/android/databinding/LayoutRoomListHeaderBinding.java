/*
 * Gives typed access to the layout_room_list_header layout: a LinearLayout root holding three
 * views of the app's own classes and a FrameLayout. The inflate overloads inflate the layout and
 * pass its root to bind. bind resolves the four views by id and only then builds the binding, or
 * throws a NullPointerException naming the first missing id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.ui.main.view.EmptyRoomView;
import cool.timo.android.ui.main.view.FamilyHeaderView;
import cool.timo.android.ui.main.view.RoomFilterView;

public final class LayoutRoomListHeaderBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three fields typed with the app's own view classes need each id to be on a view of that
   * class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final EmptyRoomView emptyView;

  @NonNull
  public final FamilyHeaderView familyHeader;

  @NonNull
  public final RoomFilterView layoutFilter;

  @NonNull
  public final FrameLayout layoutFilterContainer;

  private LayoutRoomListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyRoomView emptyView, @NonNull FamilyHeaderView familyHeader,
      @NonNull RoomFilterView layoutFilter, @NonNull FrameLayout layoutFilterContainer) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.familyHeader = familyHeader;
    this.layoutFilter = layoutFilter;
    this.layoutFilterContainer = layoutFilterContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is this layout's LinearLayout. parent, if given, only
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_room_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoomListHeaderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in the order empty_view, family_header, layout_filter, layout_filter_container.
    // If family_header is missing, id is R.id.family_header at the break, and the last two are
    // never looked up.
    missingId: {
      id = R.id.empty_view;
      EmptyRoomView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.family_header;
      FamilyHeaderView familyHeader = ViewBindings.findChildViewById(rootView, id);
      if (familyHeader == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      RoomFilterView layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_filter_container;
      FrameLayout layoutFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterContainer == null) {
        break missingId;
      }

      return new LayoutRoomListHeaderBinding((LinearLayout) rootView, emptyView, familyHeader,
          layoutFilter, layoutFilterContainer);
    }
    // getResourceName converts the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
