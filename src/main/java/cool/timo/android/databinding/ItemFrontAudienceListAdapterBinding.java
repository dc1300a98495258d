/*
 * Binds the item_front_audience_list_adapter layout, rooted in a LinearLayout, to a holder with
 * its single circular avatar view. Both inflate overloads end in bind, which finds the avatar by
 * ID and wraps it together with the root.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;

public final class ItemFrontAudienceListAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatarView;

  private ItemFrontAudienceListAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView avatarView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrontAudienceListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFrontAudienceListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here. When attachToParent is true, addView attaches the root
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_front_audience_list_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrontAudienceListAdapterBinding bind(@NonNull View rootView) {
    // With only one required child, a direct null check is used instead of tracking the ID in a
    // labeled block.
    CircleImageView avatarView = ViewBindings.findChildViewById(rootView, R.id.avatarView);
    if (avatarView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.avatarView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new ItemFrontAudienceListAdapterBinding((LinearLayout) rootView, avatarView);
  }
}
