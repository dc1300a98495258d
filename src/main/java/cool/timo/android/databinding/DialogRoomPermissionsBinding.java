/*
 * Holds typed references to the dialog_room_permissions layout. It has two sets of views whose
 * names pair up as enter and mic, each with a label, two option texts and a HorizontalScrollView,
 * plus a title, a close image and a confirm LoadingButton. Both inflate overloads create the tree
 * and pass its root to bind. bind resolves all eleven children in the order the fields are
 * declared, and either returns a fully populated instance or throws for the first missing ID. The
 * root must be a ConstraintLayout.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;

public final class DialogRoomPermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnConfirm;

  @NonNull
  public final HorizontalScrollView enterScroll;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final HorizontalScrollView micScroll;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvEnterAll;

  @NonNull
  public final TextView tvEnterMember;

  @NonNull
  public final TextView tvMic;

  @NonNull
  public final TextView tvMicAll;

  @NonNull
  public final TextView tvMicMember;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order must match the argument order in bind. Several parameters share the TextView
   * type, so swapping two would still compile but bind the wrong views.
   */
  private DialogRoomPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnConfirm, @NonNull HorizontalScrollView enterScroll,
      @NonNull ImageView imgClose, @NonNull HorizontalScrollView micScroll,
      @NonNull TextView tvEnter, @NonNull TextView tvEnterAll, @NonNull TextView tvEnterMember,
      @NonNull TextView tvMic, @NonNull TextView tvMicAll, @NonNull TextView tvMicMember,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.enterScroll = enterScroll;
    this.imgClose = imgClose;
    this.micScroll = micScroll;
    this.tvEnter = tvEnter;
    this.tvEnterAll = tvEnterAll;
    this.tvEnterMember = tvEnterMember;
    this.tvMic = tvMic;
    this.tvMicAll = tvMicAll;
    this.tvMicMember = tvMicMember;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the root's layout attributes from XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still turns the root's layout attributes into layout params that
    // match parent, without adding the view to it.
    View root = inflater.inflate(R.layout.dialog_room_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomPermissionsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten just before each lookup, so when a search returns null the break leaves it
    // on that child. For example, with the first six found and tv_enter_member absent, id is
    // R.id.tv_enter_member and the last four lookups are skipped.
    missingId: {
      id = R.id.btn_confirm;
      LoadingButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.enter_scroll;
      HorizontalScrollView enterScroll = ViewBindings.findChildViewById(rootView, id);
      if (enterScroll == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.mic_scroll;
      HorizontalScrollView micScroll = ViewBindings.findChildViewById(rootView, id);
      if (micScroll == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tv_enter_all;
      TextView tvEnterAll = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterAll == null) {
        break missingId;
      }

      id = R.id.tv_enter_member;
      TextView tvEnterMember = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterMember == null) {
        break missingId;
      }

      id = R.id.tv_mic;
      TextView tvMic = ViewBindings.findChildViewById(rootView, id);
      if (tvMic == null) {
        break missingId;
      }

      id = R.id.tv_mic_all;
      TextView tvMicAll = ViewBindings.findChildViewById(rootView, id);
      if (tvMicAll == null) {
        break missingId;
      }

      id = R.id.tv_mic_member;
      TextView tvMicMember = ViewBindings.findChildViewById(rootView, id);
      if (tvMicMember == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed, which is what lets every field carry
      // NonNull.
      return new DialogRoomPermissionsBinding((ConstraintLayout) rootView, btnConfirm, enterScroll,
          imgClose, micScroll, tvEnter, tvEnterAll, tvEnterMember, tvMic, tvMicAll, tvMicMember,
          tvTitle);
    }
    // Only the first missing ID is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
