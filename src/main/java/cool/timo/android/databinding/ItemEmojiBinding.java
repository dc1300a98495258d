/*
 * Binds the item_emoji layout, whose root is a ConstraintLayout, to a holder that exposes its one
 * ImageView. Both inflate overloads end in bind, which finds the image by ID and builds the
 * holder. bind can also be called on a view that was inflated elsewhere.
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

public final class ItemEmojiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgEmoji;

  private ItemEmojiBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgEmoji) {
    this.rootView = rootView;
    this.imgEmoji = imgEmoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params, and
    // addView below does the attaching. When attachToParent is true the parent must be non-null,
    // or addView throws.
    View root = inflater.inflate(R.layout.item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiBinding bind(@NonNull View rootView) {
    ImageView imgEmoji = ViewBindings.findChildViewById(rootView, R.id.img_emoji);
    // A null lookup result means the inflated layout has no view with this ID. The exception then
    // names the ID's full resource name rather than its number.
    if (imgEmoji == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.img_emoji);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemEmojiBinding((ConstraintLayout) rootView, imgEmoji);
  }
}
