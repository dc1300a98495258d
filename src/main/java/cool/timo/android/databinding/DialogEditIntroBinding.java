/*
 * Binds dialog_edit_intro. inflate builds the view tree, and bind collects six child views by id,
 * plus content, which is simply the root cast to ConstraintLayout. The private constructor stores
 * them only after every lookup succeeds. Because of this, content and getRoot always return the
 * same object, and a missing child makes bind throw a NullPointerException that names its id.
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

public final class DialogEditIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton confirmTv;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it equals rootView.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final EditText introEt;

  @NonNull
  public final TextView introLengthTv;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind, once the root cast and all six child lookups have succeeded.
   */
  private DialogEditIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton confirmTv, @NonNull ConstraintLayout content,
      @NonNull ImageView imgClose, @NonNull EditText introEt, @NonNull TextView introLengthTv,
      @NonNull View line, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.content = content;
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
  public static DialogEditIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because the view is added to it
   * directly.
   */
  @NonNull
  public static DialogEditIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params for parent while
    // returning the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_edit_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, and the ids are searched among its descendants, not on
   * the root itself.
   */
  @NonNull
  public static DialogEditIntroBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      // id is stored first so the error path can name it; the first missing id in lookup order is
      // the one reported.
      id = R.id.confirmTv;
      LoadingButton confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      // The cast happens after confirmTv is found and before the other lookups, so a root of
      // another type throws ClassCastException here, ahead of any later missing-id error.
      ConstraintLayout content = (ConstraintLayout) rootView;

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

      // The root is cast a second time for rootView, so the rootView and content arguments are the
      // same object.
      return new DialogEditIntroBinding((ConstraintLayout) rootView, confirmTv, content, imgClose,
          introEt, introLengthTv, line, tvTitle);
    }
    // Reached only through a break; id still holds the lookup that returned null, and its resource
    // name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
