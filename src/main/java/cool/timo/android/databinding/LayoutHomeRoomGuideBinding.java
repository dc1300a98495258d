/*
 * Binds the home room guide layout, whose ConstraintLayout root holds one required ImageView.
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

public final class LayoutHomeRoomGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgHand;

  private LayoutHomeRoomGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgHand) {
    this.rootView = rootView;
    this.imgHand = imgHand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeRoomGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeRoomGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so root is the ConstraintLayout itself; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_home_room_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeRoomGuideBinding bind(@NonNull View rootView) {
    // With one child there is no labelled block: the single lookup either yields the ImageView or
    // throws at once.
    int id = R.id.img_hand;
    ImageView imgHand = ViewBindings.findChildViewById(rootView, id);
    if (imgHand == null) {
      // The id is resolved to its resource name only on failure, so a successful bind costs just
      // the lookup.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutHomeRoomGuideBinding((ConstraintLayout) rootView, imgHand);
  }
}
