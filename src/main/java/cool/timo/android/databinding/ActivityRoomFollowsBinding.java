/*
 * Maps eight child views of one inflated layout to typed final fields, so callers need no repeated
 * lookups. Either inflate overload builds the view tree and hands it to bind, or callers pass an
 * existing tree to bind directly. bind resolves every child by ID and only then runs the private
 * constructor. A tree missing any expected child throws instead of yielding a partly filled
 * binding.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;

/**
 * The type Activity room follows binding.
 */
public final class ActivityRoomFollowsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Bottom background.
   */
  @NonNull
  public final View bottomBackground;

  /**
   * The Btn follow.
   */
  @NonNull
  public final LoadingButton btnFollow;

  /**
   * The Img close.
   */
  @NonNull
  public final ImageView imgClose;

  /**
   * The Img line.
   */
  @NonNull
  public final ImageView imgLine;

  /**
   * The Rv follow.
   */
  @NonNull
  public final RecyclerView rvFollow;

  /**
   * The Space view.
   */
  @NonNull
  public final View spaceView;

  /**
   * The Tv good time.
   */
  @NonNull
  public final TextView tvGoodTime;

  /**
   * The Tv tip.
   */
  @NonNull
  public final TextView tvTip;

  /**
   * Reached only from bind, after every lookup succeeded, so each field stays non-null for the
   * life of the binding.
   */
  private ActivityRoomFollowsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomBackground, @NonNull LoadingButton btnFollow,
      @NonNull ImageView imgClose, @NonNull ImageView imgLine, @NonNull RecyclerView rvFollow,
      @NonNull View spaceView, @NonNull TextView tvGoodTime, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.bottomBackground = bottomBackground;
    this.btnFollow = btnFollow;
    this.imgClose = imgClose;
    this.imgLine = imgLine;
    this.rvFollow = rvFollow;
    this.spaceView = spaceView;
    this.tvGoodTime = tvGoodTime;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate activity room follows binding.
   *
   * @param inflater the inflater
   * @return the activity room follows binding
   */
  @NonNull
  public static ActivityRoomFollowsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned root has no parent and the inflater has no container
    // to derive layout parameters from.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate activity room follows binding.
   *
   * @param inflater   the inflater
   * @param parent     the parent
   * @param attachToParent the attach to parent
   * @return the activity room follows binding
   */
  @NonNull
  public static ActivityRoomFollowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, yet still receives parent so the root's layout
    // parameters come from that container; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_room_follows, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind activity room follows binding.
   *
   * @param rootView the root view
   * @return the activity room follows binding
   */
  @NonNull
  public static ActivityRoomFollowsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so when a break leaves the labelled block it names
    // the first view that was not found.
    int id;
    // Lookups run in a fixed order; the first null result jumps past the return to the exception
    // below, and later IDs are not checked.
    missingId: {
      id = R.id.bottom_background;
      View bottomBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomBackground == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      LoadingButton btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_line;
      ImageView imgLine = ViewBindings.findChildViewById(rootView, id);
      if (imgLine == null) {
        break missingId;
      }

      id = R.id.rv_follow;
      RecyclerView rvFollow = ViewBindings.findChildViewById(rootView, id);
      if (rvFollow == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tv_good_time;
      TextView tvGoodTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodTime == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Only reached when all eight lookups found a view; the cast throws ClassCastException if
      // the root passed in is not a ConstraintLayout.
      return new ActivityRoomFollowsBinding((ConstraintLayout) rootView, bottomBackground, btnFollow,
          imgClose, imgLine, rvFollow, spaceView, tvGoodTime, tvTip);
    }
    // getResourceName turns the numeric ID into its resource name, so a tree lacking rv_follow
    // produces a message naming rv_follow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
