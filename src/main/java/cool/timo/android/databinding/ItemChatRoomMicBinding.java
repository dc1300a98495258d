/*
 * Binds one microphone item layout: a ConstraintLayout holding an avatar with its border, two
 * ImageViews, a Lottie animation view and a name TextView. inflate creates the view tree and
 * passes its root to bind. bind resolves each child by id in a fixed order and builds the binding
 * only when all six exist. When one is absent, the id of that first gap is reported in a
 * NullPointerException; the public final fields let callers update the views directly.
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

import com.airbnb.lottie.LottieAnimationView;

import cool.timo.android.R;
import cool.timo.android.inner.view.AvatarBorderView;
import cool.timo.android.inner.view.CircleImageView;

public final class ItemChatRoomMicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarBorderView avatarBorder;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final ImageView imgMaster;

  @NonNull
  public final ImageView imgSwitchMic;

  @NonNull
  public final LottieAnimationView speakerLottieView;

  @NonNull
  public final TextView tvName;

  /**
   * Reachable only through bind, which guarantees every argument is a view it found.
   */
  private ItemChatRoomMicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarBorderView avatarBorder, @NonNull CircleImageView imgAvatar,
      @NonNull ImageView imgMaster, @NonNull ImageView imgSwitchMic,
      @NonNull LottieAnimationView speakerLottieView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatarBorder = avatarBorder;
    this.imgAvatar = imgAvatar;
    this.imgMaster = imgMaster;
    this.imgSwitchMic = imgSwitchMic;
    this.speakerLottieView = speakerLottieView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRoomMicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRoomMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root while the false flag keeps it detached;
    // attachment, if requested, is a separate addView that requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_chat_room_mic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRoomMicBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path knows which id failed; e.g. if img_master is
    // missing, id still equals R.id.img_master when the block is left.
    int id;
    missingId: {
      id = R.id.avatar_border;
      AvatarBorderView avatarBorder = ViewBindings.findChildViewById(rootView, id);
      if (avatarBorder == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_master;
      ImageView imgMaster = ViewBindings.findChildViewById(rootView, id);
      if (imgMaster == null) {
        break missingId;
      }

      id = R.id.imgSwitchMic;
      ImageView imgSwitchMic = ViewBindings.findChildViewById(rootView, id);
      if (imgSwitchMic == null) {
        break missingId;
      }

      id = R.id.speaker_lottie_view;
      LottieAnimationView speakerLottieView = ViewBindings.findChildViewById(rootView, id);
      if (speakerLottieView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast only here, once all children are confirmed; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new ItemChatRoomMicBinding((ConstraintLayout) rootView, avatarBorder, imgAvatar,
          imgMaster, imgSwitchMic, speakerLottieView, tvName);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
