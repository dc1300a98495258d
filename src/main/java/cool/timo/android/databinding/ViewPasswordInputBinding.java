/*
 * Binds the view_password_input layout: one EditText, four TextViews and four border Views
 * numbered 1 to 4, all under a ConstraintLayout root. inflate creates the tree and passes it to
 * bind, which resolves the nine children in a fixed order and stores them in final public fields.
 * The numbered fields keep the digit order of the layout ids, so index 1 maps to
 * input_captcha_border_view1 and input_captcha_tv1. A missing child stops binding with a
 * NullPointerException naming that child's resource, so no binding is returned with a child left
 * unset.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ViewPasswordInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four border views are typed as plain View, so bind accepts any view class under these ids.
   */
  @NonNull
  public final View inputCaptchaBorderView1;

  @NonNull
  public final View inputCaptchaBorderView2;

  @NonNull
  public final View inputCaptchaBorderView3;

  @NonNull
  public final View inputCaptchaBorderView4;

  @NonNull
  public final EditText inputCaptchaEt;

  @NonNull
  public final TextView inputCaptchaTv1;

  @NonNull
  public final TextView inputCaptchaTv2;

  @NonNull
  public final TextView inputCaptchaTv3;

  @NonNull
  public final TextView inputCaptchaTv4;

  private ViewPasswordInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull View inputCaptchaBorderView1, @NonNull View inputCaptchaBorderView2,
      @NonNull View inputCaptchaBorderView3, @NonNull View inputCaptchaBorderView4,
      @NonNull EditText inputCaptchaEt, @NonNull TextView inputCaptchaTv1,
      @NonNull TextView inputCaptchaTv2, @NonNull TextView inputCaptchaTv3,
      @NonNull TextView inputCaptchaTv4) {
    // Fields are assigned once here and never change, so each binding stays tied to the tree it
    // was built from.
    this.rootView = rootView;
    this.inputCaptchaBorderView1 = inputCaptchaBorderView1;
    this.inputCaptchaBorderView2 = inputCaptchaBorderView2;
    this.inputCaptchaBorderView3 = inputCaptchaBorderView3;
    this.inputCaptchaBorderView4 = inputCaptchaBorderView4;
    this.inputCaptchaEt = inputCaptchaEt;
    this.inputCaptchaTv1 = inputCaptchaTv1;
    this.inputCaptchaTv2 = inputCaptchaTv2;
    this.inputCaptchaTv3 = inputCaptchaTv3;
    this.inputCaptchaTv4 = inputCaptchaTv4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false sizes the root using parent's layout params
    // without adding it. The explicit addView afterwards does the attaching, and it throws
    // NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.view_password_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPasswordInputBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // For example, if input_captcha_et is missing, the four border views are found first and id is
    // left at R.id.input_captcha_et when the block exits. The exception text then ends with that
    // entry's full resource name, and the four TextViews are never looked up.
    missingId: {
      id = R.id.input_captcha_border_view1;
      View inputCaptchaBorderView1 = ViewBindings.findChildViewById(rootView, id);
      if (inputCaptchaBorderView1 == null) {
        break missingId;
      }

      id = R.id.input_captcha_border_view2;
      View inputCaptchaBorderView2 = ViewBindings.findChildViewById(rootView, id);
      if (inputCaptchaBorderView2 == null) {
        break missingId;
      }

      id = R.id.input_captcha_border_view3;
      View inputCaptchaBorderView3 = ViewBindings.findChildViewById(rootView, id);
      if (inputCaptchaBorderView3 == null) {
        break missingId;
      }

      id = R.id.input_captcha_border_view4;
      View inputCaptchaBorderView4 = ViewBindings.findChildViewById(rootView, id);
      if (inputCaptchaBorderView4 == null) {
        break missingId;
      }

      id = R.id.input_captcha_et;
      EditText inputCaptchaEt = ViewBindings.findChildViewById(rootView, id);
      if (inputCaptchaEt == null) {
        break missingId;
      }

      id = R.id.input_captcha_tv1;
      TextView inputCaptchaTv1 = ViewBindings.findChildViewById(rootView, id);
      if (inputCaptchaTv1 == null) {
        break missingId;
      }

      id = R.id.input_captcha_tv2;
      TextView inputCaptchaTv2 = ViewBindings.findChildViewById(rootView, id);
      if (inputCaptchaTv2 == null) {
        break missingId;
      }

      id = R.id.input_captcha_tv3;
      TextView inputCaptchaTv3 = ViewBindings.findChildViewById(rootView, id);
      if (inputCaptchaTv3 == null) {
        break missingId;
      }

      id = R.id.input_captcha_tv4;
      TextView inputCaptchaTv4 = ViewBindings.findChildViewById(rootView, id);
      if (inputCaptchaTv4 == null) {
        break missingId;
      }

      // Casting fails with ClassCastException when the bound tree is not rooted in a
      // ConstraintLayout, after every child lookup has already succeeded.
      return new ViewPasswordInputBinding((ConstraintLayout) rootView, inputCaptchaBorderView1,
          inputCaptchaBorderView2, inputCaptchaBorderView3, inputCaptchaBorderView4, inputCaptchaEt,
          inputCaptchaTv1, inputCaptchaTv2, inputCaptchaTv3, inputCaptchaTv4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
