/*
 * Binds the dialog_change_room_mode layout to twelve public view fields plus a private root. The
 * fields are a confirm LoadingButton, a close image, a title, and three parallel option groups
 * (casual, chat, rank), each made of a ConstraintLayout, an image and a text view. inflate builds
 * the view tree and delegates to bind. bind resolves all twelve children in a fixed order and
 * throws on the first one missing, so a returned binding never has a null field.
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
import cool.timo.android.inner.view.LoadingButton;

/**
 * 修改房间模式
 */
public final class DialogChangeRoomModeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so the root reference cannot be swapped or read
   * as a field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnConfirm;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView ivCasual;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final ImageView ivRank;

  /**
   * Each option group is held as three separate references found independently in bind. Nesting is
   * not checked, so a tv_casual placed outside layout_casual would still bind.
   */
  @NonNull
  public final ConstraintLayout layoutCasual;

  @NonNull
  public final ConstraintLayout layoutChat;

  @NonNull
  public final ConstraintLayout layoutRank;

  @NonNull
  public final TextView tvCasual;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed
   * every argument is non-null.
   */
  private DialogChangeRoomModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnConfirm, @NonNull ImageView imgClose, @NonNull ImageView ivCasual,
      @NonNull ImageView ivChat, @NonNull ImageView ivRank,
      @NonNull ConstraintLayout layoutCasual, @NonNull ConstraintLayout layoutChat,
      @NonNull ConstraintLayout layoutRank, @NonNull TextView tvCasual, @NonNull TextView tvChat,
      @NonNull TextView tvRank, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.imgClose = imgClose;
    this.ivCasual = ivCasual;
    this.ivChat = ivChat;
    this.ivRank = ivRank;
    this.layoutCasual = layoutCasual;
    this.layoutChat = layoutChat;
    this.layoutRank = layoutRank;
    this.tvCasual = tvCasual;
    this.tvChat = tvChat;
    this.tvRank = tvRank;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeRoomModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add getRoot() to a
    // container or dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeRoomModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attach set to false. Attachment
    // happens solely through the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_room_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeRoomModeBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order: confirm button, close image, the three images, the three layouts,
    // the three texts, then the title. The first null stops all later lookups.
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

      id = R.id.iv_casual;
      ImageView ivCasual = ViewBindings.findChildViewById(rootView, id);
      if (ivCasual == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      ImageView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.layout_casual;
      ConstraintLayout layoutCasual = ViewBindings.findChildViewById(rootView, id);
      if (layoutCasual == null) {
        break missingId;
      }

      id = R.id.layout_chat;
      ConstraintLayout layoutChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutChat == null) {
        break missingId;
      }

      id = R.id.layout_rank;
      ConstraintLayout layoutRank = ViewBindings.findChildViewById(rootView, id);
      if (layoutRank == null) {
        break missingId;
      }

      id = R.id.tv_casual;
      TextView tvCasual = ViewBindings.findChildViewById(rootView, id);
      if (tvCasual == null) {
        break missingId;
      }

      id = R.id.tv_chat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Example: if only tv_chat were absent, the first nine lookups succeed, id is R.id.tv_chat
      // at the break, and tv_rank and tv_title are never looked up. With all twelve found, control
      // reaches this return, whose cast needs a ConstraintLayout root.
      return new DialogChangeRoomModeBinding((ConstraintLayout) rootView, btnConfirm, imgClose,
          ivCasual, ivChat, ivRank, layoutCasual, layoutChat, layoutRank, tvCasual, tvChat, tvRank,
          tvTitle);
    }
    // Runs only after a break, using the id assigned just before the failed lookup.
    // getResourceName throws Resources.NotFoundException for an id that is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
