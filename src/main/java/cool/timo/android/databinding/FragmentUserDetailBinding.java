/*
 * Holds typed references to the views of the user-detail fragment layout, plus two observable
 * variables: a view model and a click listener. Instances come either from one of the static
 * inflate methods, which inflate R.layout.fragment_user_detail through ViewDataBinding, or from
 * bind, which wraps a view tree that is already inflated. The constructor receives every child
 * view already resolved and only stores it. Writing the two variables is left to a subclass
 * through the abstract setters; the getters here just read the protected fields.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import cool.timo.android.R;
import cool.timo.android.ui.user.behavior.OnUserDetailClickListener;
import cool.timo.android.ui.user.view.UserDetailRecyclerView;
import cool.timo.android.ui.user.viewmodel.UserDetailViewModel;

public abstract class FragmentUserDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView followStateTv;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgHi;

  @NonNull
  public final ImageView imgPostMoment;

  @NonNull
  public final ImageView imgSkeleton;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout layoutMessage;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final TextView massageTv;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final ConstraintLayout moreLayout;

  @NonNull
  public final UserDetailRecyclerView rvMoment;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView tvTitleName;

  @NonNull
  public final TextView tvUnblock;

  @Bindable
  protected UserDetailViewModel mViewModel;

  @Bindable
  protected OnUserDetailClickListener mClickListener;

  /**
   * Only stores the views it is given and does no lookups itself, so the caller must pass them in
   * this exact parameter order.
   */
  protected FragmentUserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionLayout, FrameLayout bottomLayout, ConstraintLayout content,
      TextView followStateTv, ImageView imgBack, ImageView imgHi, ImageView imgPostMoment,
      ImageView imgSkeleton, ConstraintLayout layoutContent, LinearLayout layoutMessage,
      ConstraintLayout layoutTitle, TextView massageTv, ImageView moreIv,
      ConstraintLayout moreLayout, UserDetailRecyclerView rvMoment, ShimmerFrameLayout shimmerLayout,
      View spaceView, TextView tvTitleName, TextView tvUnblock) {
    // The binding component, root view and local field count go to ViewDataBinding before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionLayout = actionLayout;
    this.bottomLayout = bottomLayout;
    this.content = content;
    this.followStateTv = followStateTv;
    this.imgBack = imgBack;
    this.imgHi = imgHi;
    this.imgPostMoment = imgPostMoment;
    this.imgSkeleton = imgSkeleton;
    this.layoutContent = layoutContent;
    this.layoutMessage = layoutMessage;
    this.layoutTitle = layoutTitle;
    this.massageTv = massageTv;
    this.moreIv = moreIv;
    this.moreLayout = moreLayout;
    this.rvMoment = rvMoment;
    this.shimmerLayout = shimmerLayout;
    this.spaceView = spaceView;
    this.tvTitleName = tvTitleName;
    this.tvUnblock = tvUnblock;
  }

  /**
   * Abstract, so storing the model and notifying observers is up to the subclass; passing null is
   * allowed by the annotation.
   */
  public abstract void setViewModel(@Nullable UserDetailViewModel viewModel);

  @Nullable
  public UserDetailViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setClickListener(@Nullable OnUserDetailClickListener clickListener);

  @Nullable
  public OnUserDetailClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Uses the default binding component, which may be null, and passes the attach flag through to
   * the four-argument overload.
   */
  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so every inflate overload produces the same view tree, differing
    // only in parent, attach flag and component.
    return ViewDataBinding.<FragmentUserDetailBinding>inflateInternal(inflater, R.layout.fragment_user_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so layout params from a parent are not applied to the inflated
    // root.
    return ViewDataBinding.<FragmentUserDetailBinding>inflateInternal(inflater, R.layout.fragment_user_detail, null, false, component);
  }

  /**
   * For a view that was already inflated from fragment_user_detail; the default component is used.
   */
  public static FragmentUserDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the cast is needed and relies on the layout
    // id matching this binding class.
    return (FragmentUserDetailBinding)bind(component, view, R.layout.fragment_user_detail);
  }
}
