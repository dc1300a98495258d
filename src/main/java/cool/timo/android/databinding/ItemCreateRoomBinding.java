/*
 * Binds a ConstraintLayout holding one ImageView and one TextView. inflate builds it and bind
 * checks both children in order, img_create then tv_create. The binding is built only when both
 * are present; otherwise a NullPointerException names the first missing id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ItemCreateRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCreate;

  @NonNull
  public final TextView tvCreate;

  private ItemCreateRoomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgCreate,
      @NonNull TextView tvCreate) {
    this.rootView = rootView;
    this.imgCreate = imgCreate;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreateRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only, and attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.item_create_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreateRoomBinding bind(@NonNull View rootView) {
    int id;
    // Early exits from this block go straight to the error lines after it; e.g. with img_create
    // present but tv_create absent, id holds R.id.tv_create when the message is built.
    missingId: {
      id = R.id.img_create;
      ImageView imgCreate = ViewBindings.findChildViewById(rootView, id);
      if (imgCreate == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      // The root cast happens after the lookups, so missing children are reported before a wrong
      // root type is.
      return new ItemCreateRoomBinding((ConstraintLayout) rootView, imgCreate, tvCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
