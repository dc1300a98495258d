/*
 * Binds the item_hot_family_main layout, whose root is a ConstraintLayout, to a shaped family
 * image and a family name text view. inflate creates the view tree, optionally attaches it, and
 * passes the root to bind. bind fetches both children by ID in a fixed order and either returns
 * the binding or throws, naming the first missing ID.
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

public final class ItemHotFamilyMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgFamily;

  @NonNull
  public final TextView tvFamilyName;

  private ItemHotFamilyMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgFamily, @NonNull TextView tvFamilyName) {
    this.rootView = rootView;
    this.imgFamily = imgFamily;
    this.tvFamilyName = tvFamilyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotFamilyMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotFamilyMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The third argument is false so the view is not
    // added twice when attachToParent is true.
    View root = inflater.inflate(R.layout.item_hot_family_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotFamilyMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_family;
      // If a view with this ID exists but is not a ShapeableImageView, the assignment throws
      // ClassCastException instead of taking the missing-view path.
      ShapeableImageView imgFamily = ViewBindings.findChildViewById(rootView, id);
      if (imgFamily == null) {
        break missingId;
      }

      id = R.id.tv_family_name;
      TextView tvFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyName == null) {
        break missingId;
      }

      return new ItemHotFamilyMainBinding((ConstraintLayout) rootView, imgFamily, tvFamilyName);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_family_name yields a
    // message ending in ":id/tv_family_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
