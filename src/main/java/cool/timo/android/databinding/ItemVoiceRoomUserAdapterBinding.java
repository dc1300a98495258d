/*
 * Binds item_voice_room_user_adapter, a RelativeLayout root containing the views for one user
 * entry: a tag image, a circular avatar, another ImageView, an avatar FrameLayout, a Lottie
 * animation view and a name label. Both inflate overloads produce the tree and call bind, which
 * resolves the six children in order and throws with the name of the first missing ID. The
 * resulting object only holds references; showing or animating these views is left to callers.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;

public final class ItemVoiceRoomUserAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Its ID is R.id.civLeverTag exactly as written, not a snake-case form, and the layout must keep
   * that exact name for bind to find it.
   */
  @NonNull
  public final ImageView civLeverTag;

  @NonNull
  public final CircleImageView civUserAvatar;

  @NonNull
  public final ImageView ivSwitchMic;

  @NonNull
  public final FrameLayout llItemAvatar;

  @NonNull
  public final LottieAnimationView speakerLottieView;

  @NonNull
  public final TextView tvUserName;

  /**
   * Only bind calls this, after each of the six lookups has returned a view.
   */
  private ItemVoiceRoomUserAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView civLeverTag, @NonNull CircleImageView civUserAvatar,
      @NonNull ImageView ivSwitchMic, @NonNull FrameLayout llItemAvatar,
      @NonNull LottieAnimationView speakerLottieView, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.civLeverTag = civLeverTag;
    this.civUserAvatar = civUserAvatar;
    this.ivSwitchMic = ivSwitchMic;
    this.llItemAvatar = llItemAvatar;
    this.speakerLottieView = speakerLottieView;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceRoomUserAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with parent but attaching via addView lets the layout parameters come from parent
   * even when the caller attaches the root later.
   */
  @NonNull
  public static ItemVoiceRoomUserAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voice_room_user_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceRoomUserAdapterBinding bind(@NonNull View rootView) {
    int id;
    // For example, with speaker_lottie_view missing, the first four lookups succeed, id is
    // R.id.speaker_lottie_view at the break, and tv_user_name is never looked up.
    missingId: {
      id = R.id.civLeverTag;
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

      id = R.id.ll_item_avatar;
      FrameLayout llItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llItemAvatar == null) {
        break missingId;
      }

      id = R.id.speaker_lottie_view;
      LottieAnimationView speakerLottieView = ViewBindings.findChildViewById(rootView, id);
      if (speakerLottieView == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, the type that getRoot exposes.
      return new ItemVoiceRoomUserAdapterBinding((RelativeLayout) rootView, civLeverTag,
          civUserAvatar, ivSwitchMic, llItemAvatar, speakerLottieView, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
