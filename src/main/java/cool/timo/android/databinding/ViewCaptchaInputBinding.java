/*
 * Binds the captcha input layout: a RelativeLayout root with one EditText, four TextViews, four
 * plain Views and a LinearLayout. inflate builds the tree, optionally attaches it, and passes the
 * root to bind. bind checks ten ids in a fixed order and throws a NullPointerException naming the
 * first one absent. The relativeLayout2 field is not looked up at all, because bind fills it with
 * the root itself, so it can never be the reported missing view.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ViewCaptchaInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout inputCaptchaBorderLayout;

  /**
   * The four border views are typed as plain View, so bind accepts any view class for those ids.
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

  /**
   * This is the same object as rootView and the value of getRoot(); it is never searched for by
   * id.
   */
  @NonNull
  public final RelativeLayout relativeLayout2;

  private ViewCaptchaInputBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout inputCaptchaBorderLayout, @NonNull View inputCaptchaBorderView1,
      @NonNull View inputCaptchaBorderView2, @NonNull View inputCaptchaBorderView3,
      @NonNull View inputCaptchaBorderView4, @NonNull EditText inputCaptchaEt,
      @NonNull TextView inputCaptchaTv1, @NonNull TextView inputCaptchaTv2,
      @NonNull TextView inputCaptchaTv3, @NonNull TextView inputCaptchaTv4,
      @NonNull RelativeLayout relativeLayout2) {
    this.rootView = rootView;
    this.inputCaptchaBorderLayout = inputCaptchaBorderLayout;
    this.inputCaptchaBorderView1 = inputCaptchaBorderView1;
    this.inputCaptchaBorderView2 = inputCaptchaBorderView2;
    this.inputCaptchaBorderView3 = inputCaptchaBorderView3;
    this.inputCaptchaBorderView4 = inputCaptchaBorderView4;
    this.inputCaptchaEt = inputCaptchaEt;
    this.inputCaptchaTv1 = inputCaptchaTv1;
    this.inputCaptchaTv2 = inputCaptchaTv2;
    this.inputCaptchaTv3 = inputCaptchaTv3;
    this.inputCaptchaTv4 = inputCaptchaTv4;
    this.relativeLayout2 = relativeLayout2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCaptchaInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is built without layout params from a parent and left detached;
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCaptchaInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. Attaching by hand below keeps the inflated
    // root, not parent, as the view passed to bind.
    View root = inflater.inflate(R.layout.view_captcha_input, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCaptchaInputBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the view that was not found.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null; once one is missing, later ids are
      // not checked.
      id = R.id.input_captcha_border_layout;
      LinearLayout inputCaptchaBorderLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCaptchaBorderLayout == null) {
        break missingId;
      }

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
      // The lookup result is cast to EditText on assignment, so a view of another class under this
      // id throws ClassCastException here rather than the missing-id exception.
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

      // relativeLayout2 is the root itself, so no lookup is needed. The cast requires the root to
      // be a RelativeLayout; otherwise ClassCastException is thrown here, before the constructor
      // call.
      RelativeLayout relativeLayout2 = (RelativeLayout) rootView;

      return new ViewCaptchaInputBinding((RelativeLayout) rootView, inputCaptchaBorderLayout,
          inputCaptchaBorderView1, inputCaptchaBorderView2, inputCaptchaBorderView3,
          inputCaptchaBorderView4, inputCaptchaEt, inputCaptchaTv1, inputCaptchaTv2, inputCaptchaTv3,
          inputCaptchaTv4, relativeLayout2);
    }
    // Example: if all four border views are found but input_captcha_et is absent, id equals
    // R.id.input_captcha_et and the message names that id, even if the text views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
