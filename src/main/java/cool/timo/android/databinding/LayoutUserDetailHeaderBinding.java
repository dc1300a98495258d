/*
 * Declares the data-binding contract for the user detail header: fourteen child views as final
 * fields, plus two bindable variables, a click listener and a view model, that the concrete
 * binding reads when it refreshes the views. Callers create it through the inflate or bind
 * factories. Each factory routes through ViewDataBinding, using the default binding component
 * unless one is given. Either variable is set through the abstract setters, whose implementation
 * records the change and schedules a rebind; the getters return the stored fields.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cool.timo.android.R;
import cool.timo.android.inner.view.FamilyBadgeView;
import cool.timo.android.ui.moment.MomentPublishView;
import cool.timo.android.ui.user.behavior.OnUserDetailClickListener;
import cool.timo.android.ui.user.view.UserAlbumsView;
import cool.timo.android.ui.user.view.UserProfileView;
import cool.timo.android.ui.user.view.UserSkillView;
import cool.timo.android.ui.user.viewmodel.UserDetailViewModel;

public abstract class LayoutUserDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final UserAlbumsView albumsView;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final ImageView imgFamilyArrow;

  @NonNull
  public final FrameLayout layoutAlbums;

  @NonNull
  public final LinearLayout layoutBlock;

  @NonNull
  public final LinearLayout layoutFamily;

  @NonNull
  public final LinearLayout layoutMomentEmpty;

  @NonNull
  public final MomentPublishView publishView;

  @NonNull
  public final TextView tvBlock;

  @NonNull
  public final TextView tvFamily;

  @NonNull
  public final TextView tvMomentTitle;

  @NonNull
  public final TextView tvSkillTitle;

  @NonNull
  public final UserProfileView userProfileView;

  @NonNull
  public final UserSkillView userSkillView;

  /**
   * Written by the setter in the concrete binding and read there when bindings execute, so
   * assigning this field directly would not mark anything dirty or schedule a rebind.
   */
  @Bindable
  protected OnUserDetailClickListener mClickListener;

  @Bindable
  protected UserDetailViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass may register;
   * the views arrive already resolved from the layout.
   */
  protected LayoutUserDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UserAlbumsView albumsView, FamilyBadgeView familyBadge, ImageView imgFamilyArrow,
      FrameLayout layoutAlbums, LinearLayout layoutBlock, LinearLayout layoutFamily,
      LinearLayout layoutMomentEmpty, MomentPublishView publishView, TextView tvBlock,
      TextView tvFamily, TextView tvMomentTitle, TextView tvSkillTitle,
      UserProfileView userProfileView, UserSkillView userSkillView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumsView = albumsView;
    this.familyBadge = familyBadge;
    this.imgFamilyArrow = imgFamilyArrow;
    this.layoutAlbums = layoutAlbums;
    this.layoutBlock = layoutBlock;
    this.layoutFamily = layoutFamily;
    this.layoutMomentEmpty = layoutMomentEmpty;
    this.publishView = publishView;
    this.tvBlock = tvBlock;
    this.tvFamily = tvFamily;
    this.tvMomentTitle = tvMomentTitle;
    this.tvSkillTitle = tvSkillTitle;
    this.userProfileView = userProfileView;
    this.userSkillView = userSkillView;
  }

  public abstract void setClickListener(@Nullable OnUserDetailClickListener clickListener);

  @Nullable
  public OnUserDetailClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Accepts null; the concrete setter then stores null, and the next binding pass hands null or
   * default values to the header views.
   */
  public abstract void setViewModel(@Nullable UserDetailViewModel viewModel);

  @Nullable
  public UserDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutUserDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the view-binding classes, attachToRoot is passed straight through to inflateInternal,
    // which does any attaching itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUserDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_user_detail_header and returns the binding that the data-binding mapper
    // creates for it, cast to this type.
    return ViewDataBinding.<LayoutUserDetailHeaderBinding>inflateInternal(inflater, R.layout.layout_user_detail_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutUserDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUserDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutUserDetailHeaderBinding>inflateInternal(inflater, R.layout.layout_user_detail_header, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_user_detail_header, using the default binding
   * component.
   */
  public static LayoutUserDetailHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUserDetailHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The overload with an explicit component is deprecated; the single-argument form above
    // supplies DataBindingUtil's default component.
    return (LayoutUserDetailHeaderBinding)bind(component, view, R.layout.layout_user_detail_header);
  }
}
