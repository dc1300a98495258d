/*
 * Binds the view_timo_avatar layout, which is inflated into a caller's container that then serves
 * as the root. inflate adds the views to parent and binds parent. bind then finds the
 * CircleImageView and the ImageView inside it, throwing with the resource name of the first one
 * missing.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;

public final class ViewTimoAvatarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final ImageView genderIv;

  private ViewTimoAvatarBinding(@NonNull View rootView, @NonNull CircleImageView avatarIv,
      @NonNull ImageView genderIv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.genderIv = genderIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimoAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected before inflating, with the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views go into parent directly, so no new view becomes the binding root.
    inflater.inflate(R.layout.view_timo_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTimoAvatarBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // If avatarIv is absent, id still holds R.id.avatarIv on exit and genderIv is never searched
      // for.
      id = R.id.avatarIv;
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.genderIv;
      ImageView genderIv = ViewBindings.findChildViewById(rootView, id);
      if (genderIv == null) {
        break missingId;
      }

      return new ViewTimoAvatarBinding(rootView, avatarIv, genderIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
