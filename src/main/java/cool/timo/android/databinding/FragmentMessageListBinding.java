/*
 * Binds the message list screen's view tree. inflate builds R.layout.fragment_message_list, and
 * bind finds six views under a ConstraintLayout root, among them a title bar and a ViewPager2.
 * Callers reach the views through the public fields and the root through getRoot. A missing id
 * stops bind at that point with a NullPointerException naming it.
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

public final class FragmentMessageListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMessageLine;

  @NonNull
  public final ImageView imgService;

  @NonNull
  public final ConstraintLayout layoutTitle;

  /**
   * Declared as a plain View, so any view under R.id.stateBarSpaceView satisfies the lookup.
   */
  @NonNull
  public final View stateBarSpaceView;

  @NonNull
  public final TextView tvMessageTitle;

  /**
   * If R.id.viewPager names another view type, the lookup in bind fails with ClassCastException
   * instead of taking the null path.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private FragmentMessageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMessageLine, @NonNull ImageView imgService,
      @NonNull ConstraintLayout layoutTitle, @NonNull View stateBarSpaceView,
      @NonNull TextView tvMessageTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.imgMessageLine = imgMessageLine;
    this.imgService = imgService;
    this.layoutTitle = layoutTitle;
    this.stateBarSpaceView = stateBarSpaceView;
    this.tvMessageTitle = tvMessageTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated root itself; attaching happens below
    // with addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from img_message_line to viewPager, and id holds the one just tried, so a break
    // reports exactly that view.
    missingId: {
      id = R.id.img_message_line;
      ImageView imgMessageLine = ViewBindings.findChildViewById(rootView, id);
      if (imgMessageLine == null) {
        break missingId;
      }

      id = R.id.img_service;
      ImageView imgService = ViewBindings.findChildViewById(rootView, id);
      if (imgService == null) {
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

      id = R.id.tv_message_title;
      TextView tvMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All six views were found; the ConstraintLayout cast matches the root type that getRoot
      // returns.
      return new FragmentMessageListBinding((ConstraintLayout) rootView, imgMessageLine, imgService,
          layoutTitle, stateBarSpaceView, tvMessageTitle, viewPager);
    }
    // getResourceName turns the numeric id into a readable name for the message, such as one
    // ending in id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
