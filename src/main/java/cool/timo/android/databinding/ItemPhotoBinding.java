/*
 * Binds the item_photo layout, a ConstraintLayout holding a photo image, a video-duration text and
 * a mask view, to typed fields. inflate builds the view tree and hands it to bind. bind finds each
 * child by id in order, returns the holder only if all three exist, and otherwise throws with the
 * first missing id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;

public final class ItemPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView itemPhotoIv;

  @NonNull
  public final TextView itemVideoTimeTv;

  /**
   * Kept as a plain View, so it exposes only View methods such as visibility and background.
   */
  @NonNull
  public final View maskView;

  private ItemPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView itemPhotoIv, @NonNull TextView itemVideoTimeTv,
      @NonNull View maskView) {
    this.rootView = rootView;
    this.itemPhotoIv = itemPhotoIv;
    this.itemVideoTimeTv = itemVideoTimeTv;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.itemPhotoIv;
      ShapeableImageView itemPhotoIv = ViewBindings.findChildViewById(rootView, id);
      if (itemPhotoIv == null) {
        break missingId;
      }

      id = R.id.itemVideoTimeTv;
      TextView itemVideoTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemVideoTimeTv == null) {
        break missingId;
      }

      // Checked last: if both itemVideoTimeTv and maskView are absent, only itemVideoTimeTv is
      // named in the exception.
      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ItemPhotoBinding((ConstraintLayout) rootView, itemPhotoIv, itemVideoTimeTv,
          maskView);
    }
    // Runs only after a break, with id holding the absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
