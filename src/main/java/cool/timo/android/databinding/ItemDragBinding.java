/*
 * Binds a RelativeLayout item holding two ImageViews and one plain View. inflate builds the
 * layout, and bind resolves add_view, drag_item_imageview and drag_item_mask_view in that order.
 * The binding is created only when all three exist; a missing one stops the search and throws a
 * NullPointerException with its resource name.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ItemDragBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A field of the binding, unrelated to ViewGroup.addView, which inflate calls on parent.
   */
  @NonNull
  public final ImageView addView;

  @NonNull
  public final ImageView dragItemImageview;

  @NonNull
  public final View dragItemMaskView;

  private ItemDragBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addView,
      @NonNull ImageView dragItemImageview, @NonNull View dragItemMaskView) {
    this.rootView = rootView;
    this.addView = addView;
    this.dragItemImageview = dragItemImageview;
    this.dragItemMaskView = dragItemMaskView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs layout params; attachment is the separate addView step, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDragBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_view;
      ImageView addView = ViewBindings.findChildViewById(rootView, id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.drag_item_imageview;
      ImageView dragItemImageview = ViewBindings.findChildViewById(rootView, id);
      if (dragItemImageview == null) {
        break missingId;
      }

      id = R.id.drag_item_mask_view;
      // Looked up as a plain View, so any view class under this id is accepted.
      View dragItemMaskView = ViewBindings.findChildViewById(rootView, id);
      if (dragItemMaskView == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException for a root of another type.
      return new ItemDragBinding((RelativeLayout) rootView, addView, dragItemImageview,
          dragItemMaskView);
    }
    // Converts the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
