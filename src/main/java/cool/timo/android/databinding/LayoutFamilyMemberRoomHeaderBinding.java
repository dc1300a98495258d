/*
 * Holds typed references to the root ConstraintLayout and three child views of the
 * layout_family_member_room_header layout. Both inflate overloads inflate the layout and hand the
 * root to bind, which looks up each required child by resource id and builds the one immutable
 * instance. If a child is missing, bind throws a NullPointerException naming that id. Callers read
 * the public final fields after construction and use getRoot to place the layout.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class LayoutFamilyMemberRoomHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyRoomView;

  @NonNull
  public final ImageView imgInRoom;

  @NonNull
  public final TextView tvRoomTitle;

  private LayoutFamilyMemberRoomHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyRoomView, @NonNull ImageView imgInRoom,
      @NonNull TextView tvRoomTitle) {
    this.rootView = rootView;
    this.emptyRoomView = emptyRoomView;
    this.imgInRoom = imgInRoom;
    this.tvRoomTitle = tvRoomTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFamilyMemberRoomHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes are not turned into LayoutParams,
    // so the caller must size the view when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFamilyMemberRoomHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned View is the layout root rather than the parent,
    // while parent is still used to build the root's LayoutParams. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_family_member_room_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFamilyMemberRoomHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.empty_room_view;
      LinearLayout emptyRoomView = ViewBindings.findChildViewById(rootView, id);
      if (emptyRoomView == null) {
        break missingId;
      }

      id = R.id.img_in_room;
      ImageView imgInRoom = ViewBindings.findChildViewById(rootView, id);
      if (imgInRoom == null) {
        break missingId;
      }

      id = R.id.tv_room_title;
      TextView tvRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTitle == null) {
        break missingId;
      }

      return new LayoutFamilyMemberRoomHeaderBinding((ConstraintLayout) rootView, emptyRoomView,
          imgInRoom, tvRoomTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
