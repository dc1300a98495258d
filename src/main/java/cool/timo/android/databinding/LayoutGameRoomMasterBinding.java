/*
 * Binds the game room master layout, whose ConstraintLayout root holds two CircleImageViews, a
 * LottieAnimationView, a LinearLayout, an ImageView and three TextViews. inflate produces the view
 * tree, and bind resolves all eight children by id in the order they are declared before the
 * private constructor stores them. An instance exists only if every child was found; otherwise
 * bind throws and names the first missing id, so later code can use the fields without null
 * checks.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;

public final class LayoutGameRoomMasterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView civMaterTag;

  @NonNull
  public final LottieAnimationView hostSpeakerLottieView;

  @NonNull
  public final LinearLayout llMasterTagAll;

  @NonNull
  public final CircleImageView masterAvatar;

  @NonNull
  public final TextView masterName;

  @NonNull
  public final ImageView masterSwitchMic;

  @NonNull
  public final TextView masterTag;

  @NonNull
  public final TextView tvHostUid;

  /**
   * Private so that instances come only from bind, which passes only views it has already checked
   * for null.
   */
  private LayoutGameRoomMasterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView civMaterTag, @NonNull LottieAnimationView hostSpeakerLottieView,
      @NonNull LinearLayout llMasterTagAll, @NonNull CircleImageView masterAvatar,
      @NonNull TextView masterName, @NonNull ImageView masterSwitchMic,
      @NonNull TextView masterTag, @NonNull TextView tvHostUid) {
    this.rootView = rootView;
    this.civMaterTag = civMaterTag;
    this.hostSpeakerLottieView = hostSpeakerLottieView;
    this.llMasterTagAll = llMasterTagAll;
    this.masterAvatar = masterAvatar;
    this.masterName = masterName;
    this.masterSwitchMic = masterSwitchMic;
    this.masterTag = masterTag;
    this.tvHostUid = tvHostUid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameRoomMasterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and its root gets no
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameRoomMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation because inflating with attach true would
    // return the parent, not the layout root that bind expects.
    View root = inflater.inflate(R.layout.layout_game_room_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameRoomMasterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Lookups run in declaration order; the first one that returns null breaks out with id still
      // set to that child's id.
      id = R.id.civMaterTag;
      CircleImageView civMaterTag = ViewBindings.findChildViewById(rootView, id);
      if (civMaterTag == null) {
        break missingId;
      }

      id = R.id.host_speaker_lottie_view;
      LottieAnimationView hostSpeakerLottieView = ViewBindings.findChildViewById(rootView, id);
      if (hostSpeakerLottieView == null) {
        break missingId;
      }

      id = R.id.ll_master_tag_all;
      LinearLayout llMasterTagAll = ViewBindings.findChildViewById(rootView, id);
      if (llMasterTagAll == null) {
        break missingId;
      }

      id = R.id.masterAvatar;
      CircleImageView masterAvatar = ViewBindings.findChildViewById(rootView, id);
      if (masterAvatar == null) {
        break missingId;
      }

      id = R.id.masterName;
      TextView masterName = ViewBindings.findChildViewById(rootView, id);
      if (masterName == null) {
        break missingId;
      }

      id = R.id.masterSwitchMic;
      ImageView masterSwitchMic = ViewBindings.findChildViewById(rootView, id);
      if (masterSwitchMic == null) {
        break missingId;
      }

      id = R.id.masterTag;
      TextView masterTag = ViewBindings.findChildViewById(rootView, id);
      if (masterTag == null) {
        break missingId;
      }

      id = R.id.tv_host_uid;
      TextView tvHostUid = ViewBindings.findChildViewById(rootView, id);
      if (tvHostUid == null) {
        break missingId;
      }

      return new LayoutGameRoomMasterBinding((ConstraintLayout) rootView, civMaterTag,
          hostSpeakerLottieView, llMasterTagAll, masterAvatar, masterName, masterSwitchMic,
          masterTag, tvHostUid);
    }
    // getResourceName turns the int id into its package:type/entry name so the message shows a
    // readable id; it throws Resources.NotFoundException if the id is not in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
