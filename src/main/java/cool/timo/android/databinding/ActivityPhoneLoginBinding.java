/*
 * Binds the activity_phone_login layout to an immutable object that exposes its toolbar, phone
 * number input, country code text and next button as typed, non-null fields. Both inflate
 * overloads end in bind, which resolves ten required children by id in declaration order. bind
 * throws a NullPointerException naming the first child it cannot find. getRoot returns the root
 * ConstraintLayout, and nothing here changes after construction.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;

public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnNext;

  @NonNull
  public final EditText enterPhoneNumber;

  @NonNull
  public final ImageView iconFlag;

  @NonNull
  public final ImageView imgClear;

  @NonNull
  public final ImageView imgDown;

  /**
   * layoutCountry and layoutInput are held as plain View, so callers need a cast for anything
   * beyond View methods.
   */
  @NonNull
  public final View layoutCountry;

  @NonNull
  public final View layoutInput;

  @NonNull
  public final TextView titleTv;

  /**
   * This is the androidx appcompat Toolbar, so the view under the toolbar id must be that class,
   * not the framework android.widget.Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCountryCode;

  /**
   * Private, so bind is the only way to build one. Arguments follow the lookup order and are
   * stored unchanged.
   */
  private ActivityPhoneLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnNext, @NonNull EditText enterPhoneNumber,
      @NonNull ImageView iconFlag, @NonNull ImageView imgClear, @NonNull ImageView imgDown,
      @NonNull View layoutCountry, @NonNull View layoutInput, @NonNull TextView titleTv,
      @NonNull Toolbar toolbar, @NonNull TextView tvCountryCode) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.enterPhoneNumber = enterPhoneNumber;
    this.iconFlag = iconFlag;
    this.imgClear = imgClear;
    this.imgDown = imgDown;
    this.layoutCountry = layoutCountry;
    this.layoutInput = layoutInput;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.tvCountryCode = tvCountryCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand below. A true attachToParent with a null parent makes addView
    // fail.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_next;
      // The implicit cast at this assignment throws ClassCastException if the view under btn_next
      // is not a LoadingButton, rather than taking the missing-id path.
      LoadingButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.enter_phone_number;
      EditText enterPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (enterPhoneNumber == null) {
        break missingId;
      }

      id = R.id.icon_flag;
      ImageView iconFlag = ViewBindings.findChildViewById(rootView, id);
      if (iconFlag == null) {
        break missingId;
      }

      id = R.id.img_clear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.img_down;
      ImageView imgDown = ViewBindings.findChildViewById(rootView, id);
      if (imgDown == null) {
        break missingId;
      }

      id = R.id.layoutCountry;
      View layoutCountry = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountry == null) {
        break missingId;
      }

      id = R.id.layout_input;
      View layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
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

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The root cast can still throw
      // ClassCastException for a root that is not a ConstraintLayout.
      return new ActivityPhoneLoginBinding((ConstraintLayout) rootView, btnNext, enterPhoneNumber,
          iconFlag, imgClear, imgDown, layoutCountry, layoutInput, titleTv, toolbar,
          tvCountryCode);
    }
    // id holds the failed lookup. If btn_next and enter_phone_number resolve but icon_flag does
    // not, the message names icon_flag and the two views found are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
