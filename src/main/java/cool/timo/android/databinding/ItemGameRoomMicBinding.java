/*
 * Binds the item_game_room_mic layout to a holder with an avatar border, two images, a circular
 * avatar, a Lottie animation view and a name text view. Either inflate overload produces the root
 * and calls bind. bind resolves the six children in a fixed order and returns a holder only when
 * all are present, otherwise throwing with the name of the first missing ID. The root is cast to
 * ConstraintLayout when the holder is built.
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

public final class ItemGameRoomMicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarBorderView avatarBorder;

  @NonNull
  public final ImageView civLeverTag;

  @NonNull
  public final CircleImageView civUserAvatar;

  @NonNull
  public final ImageView ivSwitchMic;

  @NonNull
  public final LottieAnimationView speakerLottieView;

  @NonNull
  public final TextView tvUserName;

  private ItemGameRoomMicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarBorderView avatarBorder, @NonNull ImageView civLeverTag,
      @NonNull CircleImageView civUserAvatar, @NonNull ImageView ivSwitchMic,
      @NonNull LottieAnimationView speakerLottieView, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.avatarBorder = avatarBorder;
    this.civLeverTag = civLeverTag;
    this.civUserAvatar = civUserAvatar;
    this.ivSwitchMic = ivSwitchMic;
    this.speakerLottieView = speakerLottieView;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameRoomMicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameRoomMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView does that when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_game_room_mic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameRoomMicBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be named in the exception.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves the failing ID there for
    // the throw after the block. For example, if avatar_border resolves but civLeverTag does not,
    // id is R.id.civLeverTag, and the remaining four views are not looked up.
    missingId: {
      id = R.id.avatar_border;
      AvatarBorderView avatarBorder = ViewBindings.findChildViewById(rootView, id);
      if (avatarBorder == null) {
        break missingId;
      }

      id = R.id.civLeverTag;
      // The lookup is typed as ImageView, so whatever view carries this ID must be an ImageView or
      // a subclass of it.
      ImageView civLeverTag = ViewBindings.findChildViewById(rootView, id);
      if (civLeverTag == null) {
        break missingId;
      }

      id = R.id.civ_user_avatar;
      CircleImageView civUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_switch_mic;
      ImageView ivSwitchMic = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchMic == null) {
        break missingId;
      }

      id = R.id.speaker_lottie_view;
      // LottieAnimationView comes from the Lottie library, and a view of that type must be present
      // under this ID for binding to succeed.
      LottieAnimationView speakerLottieView = ViewBindings.findChildViewById(rootView, id);
      if (speakerLottieView == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemGameRoomMicBinding((ConstraintLayout) rootView, avatarBorder, civLeverTag,
          civUserAvatar, ivSwitchMic, speakerLottieView, tvUserName);
    }
    // Reached only through a break, so the message names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
