/*
 * Binds the verify-phone-number layout to typed fields. inflate loads the layout and passes its
 * root to bind, which finds seven descendant views by id and wraps them in an immutable holder.
 * Callers then reach each view through the public final fields and the whole layout through
 * getRoot. Binding fails before any object is built if the root is not a ConstraintLayout or if
 * any listed view is absent.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.CaptchaInputView;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.TitleView;

public final class ActivityVerifyPhoneNumberBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows ViewBinding's View return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CaptchaInputView captchaInputView;

  @NonNull
  public final LoadingButton mobileLogin;

  @NonNull
  public final TextView resendCodeButton;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * Private, so instances come only from bind after every view lookup has succeeded.
   */
  private ActivityVerifyPhoneNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull CaptchaInputView captchaInputView, @NonNull LoadingButton mobileLogin,
      @NonNull TextView resendCodeButton, @NonNull TextView titleTv, @NonNull TitleView titleView,
      @NonNull TextView tvPhone, @NonNull TextView tvPhoneNumber) {
    this.rootView = rootView;
    this.captchaInputView = captchaInputView;
    this.mobileLogin = mobileLogin;
    this.resendCodeButton = resendCodeButton;
    this.titleTv = titleTv;
    this.titleView = titleView;
    this.tvPhone = tvPhone;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when a parent is given, so the parent only supplies layout params
    // and the call returns the layout root rather than the parent; attaching by hand afterwards
    // keeps root as the bound view. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_verify_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyPhoneNumberBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Views are checked in this fixed order, so if both captchaInputView and mobileLogin are
    // absent, the error names captchaInputView.
    missingId: {
      id = R.id.captchaInputView;
      CaptchaInputView captchaInputView = ViewBindings.findChildViewById(rootView, id);
      if (captchaInputView == null) {
        break missingId;
      }

      id = R.id.mobileLogin;
      LoadingButton mobileLogin = ViewBindings.findChildViewById(rootView, id);
      if (mobileLogin == null) {
        break missingId;
      }

      id = R.id.resend_code_button;
      TextView resendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButton == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ActivityVerifyPhoneNumberBinding((ConstraintLayout) rootView, captchaInputView,
          mobileLogin, resendCodeButton, titleTv, titleView, tvPhone, tvPhoneNumber);
    }
    // Reached only through a break, so id still holds the id that was just tried and not found.
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
