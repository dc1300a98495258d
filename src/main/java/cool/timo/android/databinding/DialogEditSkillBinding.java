/*
 * Wraps the dialog_edit_skill layout, giving typed access to a confirm button, two images, two
 * TagGroup views and a progress bar. Inflation always routes through bind, which resolves the six
 * children by id in a fixed sequence and calls the private constructor only after every one is
 * found. If any child is absent, bind throws a NullPointerException whose message names that
 * resource id, and no binding object is created.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.TagGroup;

/**
 * Holds the views of R.layout.dialog_edit_skill, written by hand in the form that view binding
 * generates (no binding compiler runs in this build). Once bind returns, every field is non-null.
 */
public final class DialogEditSkillBinding implements ViewBinding {
  /**
   * Returned by getRoot; declared as ConstraintLayout because bind casts the inflated root to that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnConfirm;

  /**
   * Field name mirrors the layout id img_backgorund exactly; renaming either side alone breaks the
   * lookup or its callers.
   */
  @NonNull
  public final ImageView imgBackgorund;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TagGroup levelTagGroup;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TagGroup positionTagGroup;

  /**
   * Only bind calls this, so all six views reaching it are non-null.
   */
  private DialogEditSkillBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnConfirm, @NonNull ImageView imgBackgorund,
      @NonNull ImageView imgClose, @NonNull TagGroup levelTagGroup,
      @NonNull ProgressBar loadingView, @NonNull TagGroup positionTagGroup) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.imgBackgorund = imgBackgorund;
    this.imgClose = imgClose;
    this.levelTagGroup = levelTagGroup;
    this.loadingView = loadingView;
    this.positionTagGroup = positionTagGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditSkillBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container: the root's layout_ attributes are not resolved against a
    // parent, and no attach happens.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditSkillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_edit_skill, parent, false);
    // addView is called on parent directly, so attachToParent true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditSkillBinding bind(@NonNull View rootView) {
    // The first view found missing ends the block with its id in `id`.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      LoadingButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      // Checks run btn_confirm, img_backgorund, img_close, levelTagGroup, loadingView,
      // positionTagGroup; if loadingView and img_close are both absent, only img_close is
      // reported.
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.img_backgorund;
      ImageView imgBackgorund = ViewBindings.findChildViewById(rootView, id);
      if (imgBackgorund == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.levelTagGroup;
      // The lookup result is assigned straight to the TagGroup type, so a view of another class
      // under this id fails with ClassCastException.
      TagGroup levelTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (levelTagGroup == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.positionTagGroup;
      TagGroup positionTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (positionTagGroup == null) {
        break missingId;
      }

      // The root cast happens only after the six lookups succeed, so a non-ConstraintLayout root
      // reaches this line before failing.
      return new DialogEditSkillBinding((ConstraintLayout) rootView, btnConfirm, imgBackgorund,
          imgClose, levelTagGroup, loadingView, positionTagGroup);
    }
    // A missing loadingView produces "Missing required view with ID: <package>:id/loadingView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
