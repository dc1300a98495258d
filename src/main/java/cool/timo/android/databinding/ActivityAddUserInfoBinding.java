/*
 * Wraps the views of the activity_add_user_info layout in typed final fields, so callers reach
 * each child without doing their own lookups. The one-argument inflate defers to the
 * three-argument inflate, which inflates the layout and hands its root to bind. bind can also be
 * called directly on a view that is already inflated. bind resolves all twenty child ids in a
 * fixed order and builds an instance only when every one is found; otherwise it throws. All fields
 * are set once in the private constructor and never reassigned.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.LoadingButton;

public final class ActivityAddUserInfoBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same object that was passed to bind, after
   * the cast to ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get only the View API for it. Any view class carrying this id
   * satisfies bind.
   */
  @NonNull
  public final View avatarDelegateClick;

  /**
   * The field is a CircleImageView, so the lookup in bind casts to that class. A view of another
   * class under this id fails there rather than being reported as missing.
   */
  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final View femaleLayout;

  @NonNull
  public final ImageView imgCamera;

  @NonNull
  public final ImageView imgFemale;

  @NonNull
  public final ImageView imgMale;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final View maleLayout;

  @NonNull
  public final LoadingButton nextTv;

  @NonNull
  public final EditText nickNameEt;

  @NonNull
  public final TextView nickNameLengthTv;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvGenderTip;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUploadAvatar;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private ActivityAddUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View avatarDelegateClick, @NonNull CircleImageView avatarIv,
      @NonNull View femaleLayout, @NonNull ImageView imgCamera, @NonNull ImageView imgFemale,
      @NonNull ImageView imgMale, @NonNull LinearLayout layoutName, @NonNull View maleLayout,
      @NonNull LoadingButton nextTv, @NonNull EditText nickNameEt,
      @NonNull TextView nickNameLengthTv, @NonNull ScrollView scrollView,
      @NonNull TextView titleTv, @NonNull Toolbar toolbar, @NonNull TextView tvFemale,
      @NonNull TextView tvGender, @NonNull TextView tvGenderTip, @NonNull TextView tvMale,
      @NonNull TextView tvName, @NonNull TextView tvUploadAvatar) {
    // Pure field assignments that touch no view, so construction has no effect on the hierarchy.
    this.rootView = rootView;
    this.avatarDelegateClick = avatarDelegateClick;
    this.avatarIv = avatarIv;
    this.femaleLayout = femaleLayout;
    this.imgCamera = imgCamera;
    this.imgFemale = imgFemale;
    this.imgMale = imgMale;
    this.layoutName = layoutName;
    this.maleLayout = maleLayout;
    this.nextTv = nextTv;
    this.nickNameEt = nickNameEt;
    this.nickNameLengthTv = nickNameLengthTv;
    this.scrollView = scrollView;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.tvFemale = tvFemale;
    this.tvGender = tvGender;
    this.tvGenderTip = tvGenderTip;
    this.tvMale = tvMale;
    this.tvName = tvName;
    this.tvUploadAvatar = tvUploadAvatar;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use ConstraintLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build LayoutParams from, so the root's own
    // layout_ attributes are not applied until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false. A non-null parent is used only to turn the root's layout
    // attributes into LayoutParams, and attaching is done by hand below. This way the returned
    // view is the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_add_user_info, parent, false);
    // Passing true needs a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddUserInfoBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // being looked up, so the code after the block knows which one to report. The only other way
    // out is the return at the end of the block.
    missingId: {
      id = R.id.avatar_delegate_click;
      View avatarDelegateClick = ViewBindings.findChildViewById(rootView, id);
      if (avatarDelegateClick == null) {
        break missingId;
      }

      id = R.id.avatarIv;
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.femaleLayout;
      View femaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (femaleLayout == null) {
        break missingId;
      }

      id = R.id.img_camera;
      // Example: the first three children are present but img_camera is absent. This lookup
      // returns null, the break leaves id equal to R.id.img_camera, and the message names that
      // entry. The sixteen later ids are never checked.
      ImageView imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
        break missingId;
      }

      id = R.id.img_female;
      ImageView imgFemale = ViewBindings.findChildViewById(rootView, id);
      if (imgFemale == null) {
        break missingId;
      }

      id = R.id.img_male;
      ImageView imgMale = ViewBindings.findChildViewById(rootView, id);
      if (imgMale == null) {
        break missingId;
      }

      id = R.id.layout_name;
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.maleLayout;
      View maleLayout = ViewBindings.findChildViewById(rootView, id);
      if (maleLayout == null) {
        break missingId;
      }

      id = R.id.nextTv;
      LoadingButton nextTv = ViewBindings.findChildViewById(rootView, id);
      if (nextTv == null) {
        break missingId;
      }

      id = R.id.nickNameEt;
      EditText nickNameEt = ViewBindings.findChildViewById(rootView, id);
      if (nickNameEt == null) {
        break missingId;
      }

      id = R.id.nickNameLengthTv;
      TextView nickNameLengthTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameLengthTv == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_female;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_gender_tip;
      TextView tvGenderTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderTip == null) {
        break missingId;
      }

      id = R.id.tv_male;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_upload_avatar;
      TextView tvUploadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadAvatar == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. A root of another class passes every
      // lookup and then throws ClassCastException here.
      return new ActivityAddUserInfoBinding((ConstraintLayout) rootView, avatarDelegateClick,
          avatarIv, femaleLayout, imgCamera, imgFemale, imgMale, layoutName, maleLayout, nextTv,
          nickNameEt, nickNameLengthTv, scrollView, titleTv, toolbar, tvFemale, tvGender,
          tvGenderTip, tvMale, tvName, tvUploadAvatar);
    }
    // Resources.getResourceName returns the full package:type/entry name, so the message
    // identifies the exact id. It throws Resources.NotFoundException if the id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Because this is an unchecked exception, bind never returns a partly filled binding and never
    // returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
