/*
 * Binds the room quit menu layout, whose root is a ConstraintLayout, to two image views for exit
 * and minimize. inflate builds the tree and optionally attaches it to a parent. bind then checks
 * both ids in turn and either returns a full binding or throws a NullPointerException naming the
 * missing id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class PopRoomQuitMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgExit;

  @NonNull
  public final ImageView imgMinimize;

  private PopRoomQuitMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgExit,
      @NonNull ImageView imgMinimize) {
    this.rootView = rootView;
    this.imgExit = imgExit;
    this.imgMinimize = imgMinimize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopRoomQuitMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopRoomQuitMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent without attaching to it. This lets the root take layout
    // params from the parent while the returned view is still the root itself, which bind needs.
    View root = inflater.inflate(R.layout.pop_room_quit_menu, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopRoomQuitMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_exit;
      ImageView imgExit = ViewBindings.findChildViewById(rootView, id);
      if (imgExit == null) {
        break missingId;
      }

      id = R.id.img_minimize;
      ImageView imgMinimize = ViewBindings.findChildViewById(rootView, id);
      if (imgMinimize == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or ClassCastException is thrown.
      return new PopRoomQuitMenuBinding((ConstraintLayout) rootView, imgExit, imgMinimize);
    }
    // Example: if img_exit is missing, id is still R.id.img_exit, so img_minimize is never checked
    // and the message names img_exit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
