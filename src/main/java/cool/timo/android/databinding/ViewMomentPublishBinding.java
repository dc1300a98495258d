/*
 * Holds typed references to the views of the view_moment_publish layout: a LinearLayout root
 * holding a ShapeableImageView, an ImageView and a TextView, each found by id. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up each child and constructs the
 * holder, and it can also wrap a tree inflated elsewhere. All fields are final and set once in the
 * private constructor, so a binding always points at one view tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;

public final class ViewMomentPublishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imgPhoto;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final TextView tvStatus;

  private ViewMomentPublishBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imgPhoto, @NonNull ImageView imgStatus,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.imgPhoto = imgPhoto;
    this.imgStatus = imgStatus;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMomentPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMomentPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToParent false lets the parent supply layout params without
    // adding the root. When attachToParent is true and parent is null, the addView call below
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.view_moment_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMomentPublishBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.img_photo;
      ShapeableImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.img_status;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even after all three
      // lookups have succeeded.
      return new ViewMomentPublishBinding((LinearLayout) rootView, imgPhoto, imgStatus, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
