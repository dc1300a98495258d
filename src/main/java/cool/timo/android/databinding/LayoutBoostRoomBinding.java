/*
 * Binds the views of the layout_boost_room layout to typed final fields, where the layout is
 * merged straight into a container the caller supplies. inflate adds the layout's children to that
 * parent and then hands the parent to bind, so the parent itself becomes the root. bind looks up
 * each required child by id in a fixed order and either builds the holder or throws, naming the
 * first id it could not find. Callers read the views through the public fields and reach the
 * container through getRoot.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import cool.timo.android.R;

public final class LayoutBoostRoomBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView imgCloseBoost;

  @NonNull
  public final LottieAnimationView imgStatic;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvStatus;

  private LayoutBoostRoomBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull ImageView imgCloseBoost, @NonNull LottieAnimationView imgStatic,
      @NonNull TextView tvCountDown, @NonNull TextView tvDot, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.imgCloseBoost = imgCloseBoost;
    this.imgStatic = imgStatic;
    this.tvCountDown = tvCountDown;
    this.tvDot = tvDot;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBoostRoomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here with a message
    // naming the argument. Without a container there is nothing to merge the children into or to
    // search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's children become direct children
    // of the existing container rather than of a new root.
    inflater.inflate(R.layout.layout_boost_room, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutBoostRoomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.img_close_boost;
      ImageView imgCloseBoost = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseBoost == null) {
        break missingId;
      }

      id = R.id.img_static;
      LottieAnimationView imgStatic = ViewBindings.findChildViewById(rootView, id);
      if (imgStatic == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new LayoutBoostRoomBinding(rootView, barrier, imgCloseBoost, imgStatic, tvCountDown,
          tvDot, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
