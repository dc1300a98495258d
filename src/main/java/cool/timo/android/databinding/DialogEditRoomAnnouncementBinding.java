/*
 * Wraps the dialog_edit_room_announcement layout, giving typed access to its confirm button, close
 * image, text field and length label. Each inflate overload hands the inflated root to bind, which
 * looks up the four children one after another and builds the instance through the private
 * constructor once all are present. The first absent child ends the lookup with a
 * NullPointerException carrying its resource name.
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
 * Holds the views of R.layout.dialog_edit_room_announcement, written by hand in the form that view
 * binding generates (no binding compiler runs in this build). Once bind returns, every field is
 * non-null.
 */
public final class DialogEditRoomAnnouncementBinding implements ViewBinding {
  /**
   * Returned by getRoot; the ConstraintLayout type comes from the cast in bind.
   */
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
   * Private constructor: instances come only from bind, after every child view was found.
   */
  private DialogEditRoomAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton confirmTv, @NonNull ImageView imgClose, @NonNull EditText introEt,
      @NonNull TextView introLengthTv) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.imgClose = imgClose;
    this.introEt = introEt;
    this.introLengthTv = introLengthTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditRoomAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved, and since attachToParent is
    // false, the null parent is not dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditRoomAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_edit_room_announcement, parent, false);
    // Attaching with a null parent fails at addView, so true is only usable with a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditRoomAnnouncementBinding bind(@NonNull View rootView) {
    // The first view found missing ends the block with its id in `id`.
    int id;
    missingId: {
      id = R.id.confirmTv;
      LoadingButton confirmTv = ViewBindings.findChildViewById(rootView, id);
      // Order is confirmTv, img_close, introEt, introLengthTv; the first gap is the one named, and
      // later children are not checked.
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

      // The ConstraintLayout cast follows all four lookups, so a differently typed root passes
      // them and then throws ClassCastException.
      return new DialogEditRoomAnnouncementBinding((ConstraintLayout) rootView, confirmTv, imgClose,
          introEt, introLengthTv);
    }
    // For a missing introEt the message becomes "Missing required view with ID:
    // <package>:id/introEt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
