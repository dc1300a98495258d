package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.TitleView;
import cool.timo.android.repository.model.UserProfile;

/**
 * The type Activity settings binding.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  /**
   * The Avatar iv.
   */
  @NonNull
  public final CircleImageView avatarIv;

  /**
   * The Bio arrow iv.
   */
  @NonNull
  public final ImageView bioArrowIv;

  /**
   * The Bio hint tv.
   */
  @NonNull
  public final TextView bioHintTv;

  /**
   * The Bio layout.
   */
  @NonNull
  public final RelativeLayout bioLayout;

  /**
   * The Bio tv.
   */
  @NonNull
  public final TextView bioTv;

  /**
   * The Birthda arrow iv.
   */
  @NonNull
  public final ImageView birthdaArrowIv;

  /**
   * The Birthday hint tv.
   */
  @NonNull
  public final TextView birthdayHintTv;

  /**
   * The Birthday layout.
   */
  @NonNull
  public final RelativeLayout birthdayLayout;

  /**
   * The Birthday tv.
   */
  @NonNull
  public final TextView birthdayTv;

  /**
   * The Gender hint tv.
   */
  @NonNull
  public final TextView genderHintTv;

  /**
   * The Gender layout.
   */
  @NonNull
  public final RelativeLayout genderLayout;

  /**
   * The Gender tv.
   */
  @NonNull
  public final TextView genderTv;

  /**
   * The Img camera.
   */
  @NonNull
  public final ImageView imgCamera;

  /**
   * The Layout about.
   */
  @NonNull
  public final LinearLayout layoutAbout;

  /**
   * The Layout block.
   */
  @NonNull
  public final LinearLayout layoutBlock;

  /**
   * The Layout developer.
   */
  @NonNull
  public final LinearLayout layoutDeveloper;

  /**
   * The Layout log out.
   */
  @NonNull
  public final LinearLayout layoutLogOut;

  /**
   * The Layout version.
   */
  @NonNull
  public final LinearLayout layoutVersion;

  /**
   * The Nick name arrow iv.
   */
  @NonNull
  public final ImageView nickNameArrowIv;

  /**
   * The Nick name hint tv.
   */
  @NonNull
  public final TextView nickNameHintTv;

  /**
   * The Nick name layout.
   */
  @NonNull
  public final RelativeLayout nickNameLayout;

  /**
   * The Nick name tv.
   */
  @NonNull
  public final TextView nickNameTv;

  /**
   * The Title view.
   */
  @NonNull
  public final TitleView titleView;

  /**
   * The Tv upload avatar.
   */
  @NonNull
  public final TextView tvUploadAvatar;

  /**
   * The Tv version.
   */
  @NonNull
  public final TextView tvVersion;

  /**
   * The M user.
   */
  @Bindable
  protected UserProfile mUser;

  /**
   * Instantiates a new Activity settings binding.
   *
   * @param _bindingComponent the binding component
   * @param _root             the root
   * @param _localFieldCount  the local field count
   * @param avatarIv          the avatar iv
   * @param bioArrowIv        the bio arrow iv
   * @param bioHintTv         the bio hint tv
   * @param bioLayout         the bio layout
   * @param bioTv             the bio tv
   * @param birthdaArrowIv    the birthda arrow iv
   * @param birthdayHintTv    the birthday hint tv
   * @param birthdayLayout    the birthday layout
   * @param birthdayTv        the birthday tv
   * @param genderHintTv      the gender hint tv
   * @param genderLayout      the gender layout
   * @param genderTv          the gender tv
   * @param imgCamera         the img camera
   * @param layoutAbout       the layout about
   * @param layoutBlock       the layout block
   * @param layoutDeveloper   the layout developer
   * @param layoutLogOut      the layout log out
   * @param layoutVersion     the layout version
   * @param nickNameArrowIv   the nick name arrow iv
   * @param nickNameHintTv    the nick name hint tv
   * @param nickNameLayout    the nick name layout
   * @param nickNameTv        the nick name tv
   * @param titleView         the title view
   * @param tvUploadAvatar    the tv upload avatar
   * @param tvVersion         the tv version
   */
  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarIv, ImageView bioArrowIv, TextView bioHintTv, RelativeLayout bioLayout,
      TextView bioTv, ImageView birthdaArrowIv, TextView birthdayHintTv,
      RelativeLayout birthdayLayout, TextView birthdayTv, TextView genderHintTv,
      RelativeLayout genderLayout, TextView genderTv, ImageView imgCamera,
      LinearLayout layoutAbout, LinearLayout layoutBlock, LinearLayout layoutDeveloper,
      LinearLayout layoutLogOut, LinearLayout layoutVersion, ImageView nickNameArrowIv,
      TextView nickNameHintTv, RelativeLayout nickNameLayout, TextView nickNameTv,
      TitleView titleView, TextView tvUploadAvatar, TextView tvVersion) {
    // Runs before the field assignments, as Java requires. The base class receives the binding
    // component, the root view and the count of observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    // The views are passed in by the generated subclass; this constructor neither looks them up
    // nor checks them for null.
    this.avatarIv = avatarIv;
    this.bioArrowIv = bioArrowIv;
    this.bioHintTv = bioHintTv;
    this.bioLayout = bioLayout;
    this.bioTv = bioTv;
    this.birthdaArrowIv = birthdaArrowIv;
    this.birthdayHintTv = birthdayHintTv;
    this.birthdayLayout = birthdayLayout;
    this.birthdayTv = birthdayTv;
    this.genderHintTv = genderHintTv;
    this.genderLayout = genderLayout;
    this.genderTv = genderTv;
    this.imgCamera = imgCamera;
    this.layoutAbout = layoutAbout;
    this.layoutBlock = layoutBlock;
    this.layoutDeveloper = layoutDeveloper;
    this.layoutLogOut = layoutLogOut;
    this.layoutVersion = layoutVersion;
    this.nickNameArrowIv = nickNameArrowIv;
    this.nickNameHintTv = nickNameHintTv;
    this.nickNameLayout = nickNameLayout;
    this.nickNameTv = nickNameTv;
    this.titleView = titleView;
    this.tvUploadAvatar = tvUploadAvatar;
    this.tvVersion = tvVersion;
  }

  /**
   * Gets user.
   *
   * @return the user
   */
  @Nullable
  public UserProfile getUser() {
    // Returns the current value of mUser. It stays null unless a subclass has stored a profile,
    // and setUser accepts null.
    return mUser;
  }

  /**
   * Sets user.
   *
   * @param userProfile the user profile
   */
  public abstract void setUser(@Nullable UserProfile userProfile);

  /**
   * Inflate activity settings binding.
   *
   * @param inflater  the inflater
   * @param root      the root
   * @param attachToRoot the attach to root
   * @return the activity settings binding
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate activity settings binding.
   *
   * @param inflater     the inflater
   * @param root         the root
   * @param attachToRoot the attach to root
   * @param _bindingComponent the binding component
   * @return the activity settings binding
   */
  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // Inflation and binding are done together by the library for activity_settings. Unlike the
    // view-binding classes, attachToRoot is passed straight through rather than handled here.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, _bindingComponent);
  }

  /**
   * Inflate activity settings binding.
   *
   * @param inflater the inflater
   * @return the activity settings binding
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate activity settings binding.
   *
   * @param inflater          the inflater
   * @param _bindingComponent the binding component
   * @return the activity settings binding
   */
  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // The root is null and attachToRoot is false, so the inflated view gets no container layout
    // params.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, null, false, _bindingComponent);
  }

  /**
   * Bind activity settings binding.
   *
   * @param view the view
   * @return the activity settings binding
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View view) {
    // Binds a view that is already inflated; the view is expected to come from activity_settings.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Bind activity settings binding.
   *
   * @param view              the view
   * @param _bindingComponent the binding component
   * @return the activity settings binding
   */
  @NonNull
  @Deprecated
  public static ActivitySettingsBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // The layout id is passed so the library can resolve the binding for activity_settings. The
    // result is cast to this type.
    return (ActivitySettingsBinding)bind(_bindingComponent, view, R.layout.activity_settings);
  }
}
