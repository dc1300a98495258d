/*
 * Binds the dialog_lock_room layout: a ConstraintLayout root with a LoadingButton, a close image,
 * a CaptchaInputView and a title text. inflate builds the tree, attaches it only when asked, and
 * hands the root to bind. bind checks btn_confirm, img_close, password_input and tv_title in turn
 * and throws with the name of the first missing id. A returned binding has every field set and
 * non-null.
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
import cool.timo.android.inner.view.CaptchaInputView;
import cool.timo.android.inner.view.LoadingButton;

public final class DialogLockRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnConfirm;

  @NonNull
  public final ImageView imgClose;

  /**
   * A CaptchaInputView bound to R.id.password_input, so the field name follows that id rather than
   * the view's class.
   */
  @NonNull
  public final CaptchaInputView passwordInput;

  @NonNull
  public final TextView tvTitle;

  private DialogLockRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnConfirm, @NonNull ImageView imgClose,
      @NonNull CaptchaInputView passwordInput, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.imgClose = imgClose;
    this.passwordInput = passwordInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLockRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLockRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the return value is the layout's root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_lock_room, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLockRoomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      LoadingButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.password_input;
      // Assignment casts the found view to CaptchaInputView; a view of a different class with this
      // id throws ClassCastException.
      CaptchaInputView passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogLockRoomBinding((ConstraintLayout) rootView, btnConfirm, imgClose,
          passwordInput, tvTitle);
    }
    // For example, a missing password_input leaves id at R.id.password_input after two lookups
    // passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
