/*
 * Holds the seven named child views of activity_login together with its ConstraintLayout root, so
 * they can be reached without repeated searches. The inflate overloads produce the tree and
 * delegate to bind. bind resolves PrivacyPolicy first and tv_slogan last and constructs the object
 * only when all seven exist. Otherwise it throws a NullPointerException naming the first absent
 * id. Every public field is final and non-null once construction returns.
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

import cool.timo.android.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView PrivacyPolicy;

  @NonNull
  public final ImageView imgFacebook;

  @NonNull
  public final ImageView imgGoogle;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Typed as plain View, so the layout may use any view class under maskView.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final ImageView phoneLogin;

  @NonNull
  public final TextView tvSlogan;

  /**
   * Argument order matches the lookup order in bind, and the private access limits construction to
   * that method.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView PrivacyPolicy,
      @NonNull ImageView imgFacebook, @NonNull ImageView imgGoogle, @NonNull ImageView imgLogo,
      @NonNull View maskView, @NonNull ImageView phoneLogin, @NonNull TextView tvSlogan) {
    this.rootView = rootView;
    this.PrivacyPolicy = PrivacyPolicy;
    this.imgFacebook = imgFacebook;
    this.imgGoogle = imgGoogle;
    this.imgLogo = imgLogo;
    this.maskView = maskView;
    this.phoneLogin = phoneLogin;
    this.tvSlogan = tvSlogan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's ConstraintLayout even when a
    // parent is given. The parent only contributes layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id reported in the exception.
    int id;
    missingId: {
      id = R.id.PrivacyPolicy;
      TextView PrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (PrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.img_facebook;
      ImageView imgFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imgFacebook == null) {
        break missingId;
      }

      id = R.id.img_google;
      ImageView imgGoogle = ViewBindings.findChildViewById(rootView, id);
      if (imgGoogle == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.maskView;
      // Any view type satisfies this lookup, so only a missing id, not a type, can stop the block
      // here.
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.phoneLogin;
      ImageView phoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (phoneLogin == null) {
        break missingId;
      }

      id = R.id.tv_slogan;
      TextView tvSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, PrivacyPolicy, imgFacebook,
          imgGoogle, imgLogo, maskView, phoneLogin, tvSlogan);
    }
    // For example, a layout lacking img_google gets past PrivacyPolicy and img_facebook, then
    // breaks with id set to R.id.img_google. getResourceName turns that id into the name quoted in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
