/*
 * Binds the activity_add_info layout, whose ConstraintLayout root holds 27 required views. These
 * are four LoadingButtons, two TagGroups, a WheelView, an EditText, a ScrollView, ten TextViews,
 * two ImageViews, and nested ConstraintLayout and LinearLayout containers. inflate builds the tree
 * and passes the root to bind, which resolves every view by id in a fixed order and only then
 * calls the private constructor. If any lookup returns null, binding stops at that view and throws
 * a NullPointerException carrying its resource name, so the public fields are filled all at once
 * or not at all.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.TagGroup;
import cool.timo.android.inner.view.wheelview.view.WheelView;

public final class ActivityAddInfoBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, which returns it with the narrowed
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four LoadingButton fields use the project's own button class. bind only null-checks the
   * lookup, so a layout that declares a different class at btn_age_next fails with
   * ClassCastException at the assignment in bind, not at the null check.
   */
  @NonNull
  public final LoadingButton btnAgeNext;

  @NonNull
  public final LoadingButton btnFinish;

  @NonNull
  public final LoadingButton btnGenderNext;

  @NonNull
  public final LoadingButton btnInfoNext;

  @NonNull
  public final ImageView imgFemale;

  @NonNull
  public final ImageView imgMale;

  /**
   * Nested containers are looked up from the root just like leaf views; their own children, such
   * as wheelAge, are found by the same search from the root, not through these fields.
   */
  @NonNull
  public final ConstraintLayout layoutAge;

  @NonNull
  public final LinearLayout layoutFemale;

  @NonNull
  public final ConstraintLayout layoutGender;

  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutMale;

  @NonNull
  public final ConstraintLayout layoutSkill;

  /**
   * Shares the levelTagGroup id resource with the add-skill binding; ids are app-wide, but each
   * binding searches only under its own root, so each finds the view in its own tree.
   */
  @NonNull
  public final TagGroup levelTagGroup;

  @NonNull
  public final EditText nickNameEt;

  @NonNull
  public final TagGroup positionTagGroup;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvAgeSubTitle;

  @NonNull
  public final TextView tvAgeTitle;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvGenderSubTitle;

  @NonNull
  public final TextView tvGenderTitle;

  @NonNull
  public final TextView tvInfoSubTitle;

  @NonNull
  public final TextView tvInfoTitle;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvPositionSize;

  @NonNull
  public final TextView tvSkillTitle;

  @NonNull
  public final WheelView wheelAge;

  private ActivityAddInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnAgeNext, @NonNull LoadingButton btnFinish,
      @NonNull LoadingButton btnGenderNext, @NonNull LoadingButton btnInfoNext,
      @NonNull ImageView imgFemale, @NonNull ImageView imgMale,
      @NonNull ConstraintLayout layoutAge, @NonNull LinearLayout layoutFemale,
      @NonNull ConstraintLayout layoutGender, @NonNull ConstraintLayout layoutInfo,
      @NonNull LinearLayout layoutMale, @NonNull ConstraintLayout layoutSkill,
      @NonNull TagGroup levelTagGroup, @NonNull EditText nickNameEt,
      @NonNull TagGroup positionTagGroup, @NonNull ScrollView scroll,
      @NonNull TextView tvAgeSubTitle, @NonNull TextView tvAgeTitle, @NonNull TextView tvFemale,
      @NonNull TextView tvGenderSubTitle, @NonNull TextView tvGenderTitle,
      @NonNull TextView tvInfoSubTitle, @NonNull TextView tvInfoTitle, @NonNull TextView tvMale,
      @NonNull TextView tvPositionSize, @NonNull TextView tvSkillTitle,
      @NonNull WheelView wheelAge) {
    // Reached only from bind after all 27 lookups returned non-null views, which is what makes the
    // @NonNull on every public field hold.
    this.rootView = rootView;
    this.btnAgeNext = btnAgeNext;
    this.btnFinish = btnFinish;
    this.btnGenderNext = btnGenderNext;
    this.btnInfoNext = btnInfoNext;
    this.imgFemale = imgFemale;
    this.imgMale = imgMale;
    this.layoutAge = layoutAge;
    this.layoutFemale = layoutFemale;
    this.layoutGender = layoutGender;
    this.layoutInfo = layoutInfo;
    this.layoutMale = layoutMale;
    this.layoutSkill = layoutSkill;
    this.levelTagGroup = levelTagGroup;
    this.nickNameEt = nickNameEt;
    this.positionTagGroup = positionTagGroup;
    this.scroll = scroll;
    this.tvAgeSubTitle = tvAgeSubTitle;
    this.tvAgeTitle = tvAgeTitle;
    this.tvFemale = tvFemale;
    this.tvGenderSubTitle = tvGenderSubTitle;
    this.tvGenderTitle = tvGenderTitle;
    this.tvInfoSubTitle = tvInfoSubTitle;
    this.tvInfoTitle = tvInfoTitle;
    this.tvMale = tvMale;
    this.tvPositionSize = tvPositionSize;
    this.tvSkillTitle = tvSkillTitle;
    this.wheelAge = wheelAge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root instead of the parent, which bind
    // needs; the parent, when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_add_info, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView, since
    // nothing here checks the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups follow the ids' alphabetical order, not screen order; with tv_male and btn_finish
    // both missing, the message names btn_finish because it is tried earlier.
    missingId: {
      id = R.id.btn_age_next;
      LoadingButton btnAgeNext = ViewBindings.findChildViewById(rootView, id);
      if (btnAgeNext == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      LoadingButton btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_gender_next;
      LoadingButton btnGenderNext = ViewBindings.findChildViewById(rootView, id);
      if (btnGenderNext == null) {
        break missingId;
      }

      id = R.id.btn_info_next;
      LoadingButton btnInfoNext = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoNext == null) {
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

      id = R.id.layout_age;
      ConstraintLayout layoutAge = ViewBindings.findChildViewById(rootView, id);
      if (layoutAge == null) {
        break missingId;
      }

      id = R.id.layout_female;
      LinearLayout layoutFemale = ViewBindings.findChildViewById(rootView, id);
      if (layoutFemale == null) {
        break missingId;
      }

      id = R.id.layout_gender;
      ConstraintLayout layoutGender = ViewBindings.findChildViewById(rootView, id);
      if (layoutGender == null) {
        break missingId;
      }

      id = R.id.layout_info;
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_male;
      LinearLayout layoutMale = ViewBindings.findChildViewById(rootView, id);
      if (layoutMale == null) {
        break missingId;
      }

      id = R.id.layout_skill;
      ConstraintLayout layoutSkill = ViewBindings.findChildViewById(rootView, id);
      if (layoutSkill == null) {
        break missingId;
      }

      id = R.id.levelTagGroup;
      TagGroup levelTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (levelTagGroup == null) {
        break missingId;
      }

      id = R.id.nickNameEt;
      // nickNameEt is resolved as a plain EditText; bind sets no text or listeners, leaving all
      // input handling to the code that holds this binding.
      EditText nickNameEt = ViewBindings.findChildViewById(rootView, id);
      if (nickNameEt == null) {
        break missingId;
      }

      id = R.id.positionTagGroup;
      TagGroup positionTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (positionTagGroup == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_age_sub_title;
      TextView tvAgeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_age_title;
      TextView tvAgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeTitle == null) {
        break missingId;
      }

      id = R.id.tv_female;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      id = R.id.tv_gender_sub_title;
      TextView tvGenderSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_gender_title;
      TextView tvGenderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderTitle == null) {
        break missingId;
      }

      id = R.id.tv_info_sub_title;
      TextView tvInfoSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_info_title;
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_male;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.id.tv_position_size;
      TextView tvPositionSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionSize == null) {
        break missingId;
      }

      id = R.id.tv_skill_title;
      TextView tvSkillTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSkillTitle == null) {
        break missingId;
      }

      // wheel_age is the last of 27 lookups, so a root lacking only this view still runs all 26
      // earlier searches before failing.
      id = R.id.wheel_age;
      WheelView wheelAge = ViewBindings.findChildViewById(rootView, id);
      if (wheelAge == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root element is of
      // another class.
      return new ActivityAddInfoBinding((ConstraintLayout) rootView, btnAgeNext, btnFinish,
          btnGenderNext, btnInfoNext, imgFemale, imgMale, layoutAge, layoutFemale, layoutGender,
          layoutInfo, layoutMale, layoutSkill, levelTagGroup, nickNameEt, positionTagGroup, scroll,
          tvAgeSubTitle, tvAgeTitle, tvFemale, tvGenderSubTitle, tvGenderTitle, tvInfoSubTitle,
          tvInfoTitle, tvMale, tvPositionSize, tvSkillTitle, wheelAge);
    }
    // id still holds the value from the failed step, giving a package-qualified name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a resource exception is what callers of bind see for a
    // layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
