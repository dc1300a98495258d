/*
 * Wraps the dialog_edit_nick_name layout so callers reach its confirm button, close image, name
 * field and length label through typed fields instead of repeated lookups. Both inflate overloads
 * end in bind, which resolves the four children by id in a fixed order and only then calls the
 * private constructor. A missing child stops bind with a NullPointerException naming that id, so a
 * half-filled binding cannot be returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;

/**
 * Holds the views of R.layout.dialog_edit_nick_name, written by hand in the form that view binding
 * generates (no binding compiler runs in this build). Once bind returns, every field is non-null.
 */
public final class DialogEditNickNameBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed as ConstraintLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton confirmTv;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final EditText nickNameEt;

  @NonNull
  public final TextView nickNameLengthTv;

  /**
   * Private, so bind is the only way to build an instance and each argument has already passed its
   * null check.
   */
  private DialogEditNickNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton confirmTv, @NonNull ImageView imgClose, @NonNull EditText nickNameEt,
      @NonNull TextView nickNameLengthTv) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.imgClose = imgClose;
    this.nickNameEt = nickNameEt;
    this.nickNameLengthTv = nickNameLengthTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not resolved against any container, and
    // with attachToParent false the null parent is not touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_edit_nick_name, parent, false);
    // Passing true here requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditNickNameBinding bind(@NonNull View rootView) {
    // The first view found missing ends the block with its id in `id`.
    int id;
    missingId: {
      id = R.id.confirmTv;
      LoadingButton confirmTv = ViewBindings.findChildViewById(rootView, id);
      // Lookups run confirmTv, img_close, nickNameEt, nickNameLengthTv; if img_close and
      // nickNameLengthTv are both absent, only img_close is reported.
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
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

      // The cast runs only after all four children are found, so a root of another class gets past
      // every lookup and fails here with ClassCastException.
      return new DialogEditNickNameBinding((ConstraintLayout) rootView, confirmTv, imgClose,
          nickNameEt, nickNameLengthTv);
    }
    // getResourceName returns the package:type/entry form, so a missing confirmTv reads as
    // "Missing required view with ID: <package>:id/confirmTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
