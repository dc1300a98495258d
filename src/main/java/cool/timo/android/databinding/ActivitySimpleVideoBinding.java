/*
 * Holds typed references to the five child views of the simple video layout plus its
 * ConstraintLayout root. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks each required ID up in a fixed order. The first lookup that returns null aborts
 * construction with a NullPointerException naming that resource, so a returned binding always has
 * all five views.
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
import cool.timo.android.inner.view.player.SimpleVideoPlayer;

public final class ActivitySimpleVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final SimpleVideoPlayer player;

  @NonNull
  public final View secondMaskView;

  @NonNull
  public final View spaceView;

  @NonNull
  public final View topMaskView;

  private ActivitySimpleVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgClose,
      @NonNull SimpleVideoPlayer player, @NonNull View secondMaskView, @NonNull View spaceView,
      @NonNull View topMaskView) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.player = player;
    this.secondMaskView = secondMaskView;
    this.spaceView = spaceView;
    this.topMaskView = topMaskView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand. With attach set to true, LayoutInflater would
    // return the parent instead of the layout's root, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_simple_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleVideoBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.player;
      SimpleVideoPlayer player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.secondMaskView;
      View secondMaskView = ViewBindings.findChildViewById(rootView, id);
      if (secondMaskView == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.topMaskView;
      View topMaskView = ViewBindings.findChildViewById(rootView, id);
      if (topMaskView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the inflated root to be a
      // ConstraintLayout.
      return new ActivitySimpleVideoBinding((ConstraintLayout) rootView, imgClose, player,
          secondMaskView, spaceView, topMaskView);
    }
    // Turns the failed ID into its resource name for the message. For example, a layout lacking
    // the player view fails on the second lookup and reports that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
