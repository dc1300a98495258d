/*
 * Wraps the dialog_edit_team_card layout, giving typed access to a confirm button, a text field
 * with its length label, and close, content and delete images. Both inflate overloads delegate to
 * bind, which looks up the six children in order and passes them to the private constructor only
 * when all are found. The first missing child stops bind with a NullPointerException that names
 * its id.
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
 * Holds the views of R.layout.dialog_edit_team_card, written by hand in the form that view binding
 * generates (no binding compiler runs in this build). Once bind returns, every field is non-null.
 */
public final class DialogEditTeamCardBinding implements ViewBinding {
  /**
   * Handed out by getRoot; its ConstraintLayout type relies on the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnConfirm;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgContent;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final TextView tvContentLength;

  /**
   * Private, so the only route to an instance is bind, where every argument has already been
   * null-checked.
   */
  private DialogEditTeamCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnConfirm, @NonNull EditText etContent, @NonNull ImageView imgClose,
      @NonNull ImageView imgContent, @NonNull ImageView imgDelete,
      @NonNull TextView tvContentLength) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etContent = etContent;
    this.imgClose = imgClose;
    this.imgContent = imgContent;
    this.imgDelete = imgDelete;
    this.tvContentLength = tvContentLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTeamCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTeamCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_edit_team_card, parent, false);
    // The parent is dereferenced here without a check, so attaching requires a non-null container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTeamCardBinding bind(@NonNull View rootView) {
    // The first view found missing ends the block with its id in `id`.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      LoadingButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      // Lookup order is btn_confirm, et_content, img_close, img_content, img_delete,
      // tv_content_length; with img_content and tv_content_length both missing, the message names
      // img_content.
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_content;
      // Three ImageView children come from distinct ids, so swapping any two ids in the layout
      // would bind the wrong image without any error.
      ImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.tv_content_length;
      TextView tvContentLength = ViewBindings.findChildViewById(rootView, id);
      if (tvContentLength == null) {
        break missingId;
      }

      // Casting the root waits until every child is found; a root of another class therefore fails
      // here with ClassCastException.
      return new DialogEditTeamCardBinding((ConstraintLayout) rootView, btnConfirm, etContent,
          imgClose, imgContent, imgDelete, tvContentLength);
    }
    // A missing et_content yields "Missing required view with ID: <package>:id/et_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
