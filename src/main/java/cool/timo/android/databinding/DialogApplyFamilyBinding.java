/*
 * Binds the dialog_apply_family layout to six required children: a LoadingButton, a close image,
 * an EditText, a text view, a plain View and a title text. inflate builds the tree and hands it to
 * bind. bind resolves the children in field order and throws on the first one that is absent, so a
 * returned binding always has every field non-null.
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
 * 申请家族弹窗
 */
public final class DialogApplyFamilyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton confirmTv;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final EditText introEt;

  @NonNull
  public final TextView introLengthTv;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  private DialogApplyFamilyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton confirmTv, @NonNull ImageView imgClose, @NonNull EditText introEt,
      @NonNull TextView introLengthTv, @NonNull View line, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.imgClose = imgClose;
    this.introEt = introEt;
    this.introLengthTv = introLengthTv;
    this.line = line;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApplyFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not create layout parameters for the root from the
    // XML. Callers that need them use the three-argument overload with a real parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApplyFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent shape the root's layout parameters
    // without adding it. The addView below is the only place the root gets attached.
    View root = inflater.inflate(R.layout.dialog_apply_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApplyFamilyBinding bind(@NonNull View rootView) {
    int id;
    // Order only affects the error. If introEt and line are both absent, the exception names
    // introEt, because it is checked first and the block is left immediately.
    missingId: {
      id = R.id.confirmTv;
      LoadingButton confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.introEt;
      EditText introEt = ViewBindings.findChildViewById(rootView, id);
      if (introEt == null) {
        break missingId;
      }

      id = R.id.introLengthTv;
      TextView introLengthTv = ViewBindings.findChildViewById(rootView, id);
      if (introLengthTv == null) {
        break missingId;
      }

      // findChildViewById searches every view under rootView, not just its direct children, so
      // line may sit at any depth.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogApplyFamilyBinding((ConstraintLayout) rootView, confirmTv, imgClose, introEt,
          introLengthTv, line, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. It
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
