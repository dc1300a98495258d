/*
 * Binds the item_gifs layout, whose root is a ConstraintLayout, to typed references for its two
 * image views. Either inflate overload builds the view tree and hands its root to bind. bind looks
 * up each required child by ID and returns a binding only when both are found; otherwise it
 * throws, naming the missing ID.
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

public final class ItemGifsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgGifs;

  @NonNull
  public final ImageView imgLoading;

  private ItemGifsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgGifs,
      @NonNull ImageView imgLoading) {
    this.rootView = rootView;
    this.imgGifs = imgGifs;
    this.imgLoading = imgLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGifsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGifsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params.
    // Attaching is done separately below, so passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_gifs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGifsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared failure path. A null result breaks out with
    // id still holding the ID that was not found, so the checks run in field order and the message
    // names the first missing view.
    missingId: {
      id = R.id.img_gifs;
      ImageView imgGifs = ViewBindings.findChildViewById(rootView, id);
      if (imgGifs == null) {
        break missingId;
      }

      id = R.id.img_loading;
      ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ItemGifsBinding((ConstraintLayout) rootView, imgGifs, imgLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
