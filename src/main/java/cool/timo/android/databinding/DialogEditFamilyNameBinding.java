/*
 * Binds dialog_edit_family_name. The inflate overloads inflate the layout and hand its root to
 * bind, which looks up seven child views by id and builds the binding only when every one is
 * found. Because the fields are final and non-null, callers can reach nickNameEt,
 * nickNameLengthTv, confirmTv and the rest directly. A missing child makes bind throw a
 * NullPointerException naming the id, and the root must be a ConstraintLayout.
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

public final class DialogEditFamilyNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton confirmTv;

  @NonNull
  public final ImageView imgClose;

  /**
   * Declared as View, so the lookup for line accepts any view class that carries that id.
   */
  @NonNull
  public final View line;

  @NonNull
  public final EditText nickNameEt;

  @NonNull
  public final TextView nickNameLengthTv;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind calls it, and only once all seven lookups have returned non-null.
   */
  private DialogEditFamilyNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton confirmTv, @NonNull ImageView imgClose, @NonNull View line,
      @NonNull EditText nickNameEt, @NonNull TextView nickNameLengthTv, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.imgClose = imgClose;
    this.line = line;
    this.nickNameEt = nickNameEt;
    this.nickNameLengthTv = nickNameLengthTv;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditFamilyNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: a true attachToParent needs a non-null parent, because addView is called on
   * parent without a check.
   */
  @NonNull
  public static DialogEditFamilyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching applies the root's layout attributes for that
    // parent, and the returned view stays the layout root.
    View root = inflater.inflate(R.layout.dialog_edit_family_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated tree whose top view is a ConstraintLayout; each id is searched among the
   * root's descendants only.
   */
  @NonNull
  public static DialogEditFamilyNameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      // Assigning id before every lookup leaves the failing id in place after a break. If
      // confirmTv and tv_tips are both missing, confirmTv is reported because it comes first.
      id = R.id.confirmTv;
      // The generic lookup casts to LoadingButton on assignment, so a different view class under
      // this id throws ClassCastException rather than breaking out.
      LoadingButton confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All seven views exist at this point; a root that is not a ConstraintLayout still throws
      // ClassCastException from this cast.
      return new DialogEditFamilyNameBinding((ConstraintLayout) rootView, confirmTv, imgClose, line,
          nickNameEt, nickNameLengthTv, tvTips, tvTitle);
    }
    // Only a break reaches this point; the resource name of the failed id is built into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
