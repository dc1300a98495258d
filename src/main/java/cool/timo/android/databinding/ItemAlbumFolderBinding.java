/*
 * Binds the album folder item layout: a ConstraintLayout with a ShapeableImageView for the folder
 * image and two TextViews for the count and the folder name. The inflate overloads inflate
 * R.layout.item_album_folder, optionally add it to the parent, and pass the root to bind. bind
 * looks up the three children in turn and either builds the binding or throws naming the first id
 * that was not found.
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

public final class ItemAlbumFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ShapeableImageView, so the view with id img_folder in the layout must be of that type
   * for the lookup result to be usable.
   */
  @NonNull
  public final ShapeableImageView imgFolder;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvFolderName;

  private ItemAlbumFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgFolder, @NonNull TextView tvCount,
      @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.imgFolder = imgFolder;
    this.tvCount = tvCount;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach false; adding to the parent is done separately so
    // that bind gets the item root.
    View root = inflater.inflate(R.layout.item_album_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumFolderBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Lookup order is img_folder, then tv_count, then tv_folder_name. For example, if only
    // tv_folder_name is absent, the first two checks pass and id ends as R.id.tv_folder_name.
    missingId: {
      id = R.id.img_folder;
      ShapeableImageView imgFolder = ViewBindings.findChildViewById(rootView, id);
      if (imgFolder == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      // Built only after all three lookups succeed, so none of the public fields is ever null.
      return new ItemAlbumFolderBinding((ConstraintLayout) rootView, imgFolder, tvCount,
          tvFolderName);
    }
    // The failure surfaces as a NullPointerException carrying the resource name rather than as a
    // null field used later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
