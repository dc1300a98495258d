/*
 * Wraps the moment-list layout in a typed holder. Each inflate overload builds the tree from
 * R.layout.fragment_moment_list and hands its root to bind. bind finds eight descendants by id and
 * passes them, with the root, to the private constructor. Every field is final and set once, so a
 * binding keeps pointing at the tree it was bound to. bind either returns an object with every
 * reference filled or throws, naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cool.timo.android.R;

public final class FragmentMomentListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the view it was given here after casting it to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFollowLine;

  @NonNull
  public final ImageView imgHotLine;

  @NonNull
  public final ImageView imgPostMoment;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final View stateBarSpaceView;

  @NonNull
  public final TextView tvFollowTitle;

  @NonNull
  public final TextView tvHotTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentMomentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgFollowLine, @NonNull ImageView imgHotLine,
      @NonNull ImageView imgPostMoment, @NonNull ConstraintLayout layoutTitle,
      @NonNull View stateBarSpaceView, @NonNull TextView tvFollowTitle,
      @NonNull TextView tvHotTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.imgFollowLine = imgFollowLine;
    this.imgHotLine = imgHotLine;
    this.imgPostMoment = imgPostMoment;
    this.layoutTitle = layoutTitle;
    this.stateBarSpaceView = stateBarSpaceView;
    this.tvFollowTitle = tvFollowTitle;
    this.tvHotTitle = tvHotTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMomentListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMomentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built against it; attachToRoot
    // stays false so the inflater returns the layout's own root rather than the parent, which is
    // what bind needs. Attaching is done separately below, so attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_moment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentMomentListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried. Because
    // the lookups run in this order, only the first absent view is reported: with both
    // tv_hot_title and viewPager gone, the message names tv_hot_title.
    missingId: {
      id = R.id.img_follow_line;
      ImageView imgFollowLine = ViewBindings.findChildViewById(rootView, id);
      if (imgFollowLine == null) {
        break missingId;
      }

      id = R.id.img_hot_line;
      ImageView imgHotLine = ViewBindings.findChildViewById(rootView, id);
      if (imgHotLine == null) {
        break missingId;
      }

      id = R.id.img_post_moment;
      ImageView imgPostMoment = ViewBindings.findChildViewById(rootView, id);
      if (imgPostMoment == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.stateBarSpaceView;
      View stateBarSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (stateBarSpaceView == null) {
        break missingId;
      }

      id = R.id.tv_follow_title;
      TextView tvFollowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowTitle == null) {
        break missingId;
      }

      id = R.id.tv_hot_title;
      TextView tvHotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view message.
      return new FragmentMomentListBinding((ConstraintLayout) rootView, imgFollowLine, imgHotLine,
          imgPostMoment, layoutTitle, stateBarSpaceView, tvFollowTitle, tvHotTitle, viewPager);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
