/*
 * Binds the item_new_recommend_room layout to eighteen typed child views plus its ConstraintLayout
 * root: background and mask images, a room-type badge, a tips row with a Lottie animation, five
 * avatar slots and several text views. Both inflate overloads end in bind, which looks up every
 * child by id in a fixed order. bind stops at the first id with no view and reports it, so a
 * holder exists only when all eighteen children are present. Fields are final and set once by the
 * private constructor.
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
import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.CustomTextView;

public final class ItemNewRecommendRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bgRoomType;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ShapeableImageView imgBg;

  @NonNull
  public final ShapeableImageView imgBgMask;

  @NonNull
  public final ImageView imgRoomType;

  @NonNull
  public final LinearLayout layoutTips;

  @NonNull
  public final LottieAnimationView lottiePublishing;

  /**
   * micAvatarIv1 through micAvatarIv5 are five separate required slots. A layout that lacks any
   * one of these ids fails in bind rather than yielding fewer avatars.
   */
  @NonNull
  public final CircleImageView micAvatarIv1;

  @NonNull
  public final CircleImageView micAvatarIv2;

  @NonNull
  public final CircleImageView micAvatarIv3;

  @NonNull
  public final CircleImageView micAvatarIv4;

  @NonNull
  public final CircleImageView micAvatarIv5;

  @NonNull
  public final TextView ownerTv;

  /**
   * This is the only text field typed as CustomTextView, so code that sets the room name can use
   * that class's own API.
   */
  @NonNull
  public final CustomTextView roomNameTv;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvHostUid;

  @NonNull
  public final TextView tvPublishTip;

  @NonNull
  public final TextView tvRoomType;

  /**
   * bind passes the nineteen arguments positionally in exactly this order. Adding or reordering a
   * view means changing this signature, the field list and the call in bind together.
   */
  private ItemNewRecommendRoomBinding(@NonNull ConstraintLayout rootView, @NonNull View bgRoomType,
      @NonNull ImageView imgArrow, @NonNull ShapeableImageView imgBg,
      @NonNull ShapeableImageView imgBgMask, @NonNull ImageView imgRoomType,
      @NonNull LinearLayout layoutTips, @NonNull LottieAnimationView lottiePublishing,
      @NonNull CircleImageView micAvatarIv1, @NonNull CircleImageView micAvatarIv2,
      @NonNull CircleImageView micAvatarIv3, @NonNull CircleImageView micAvatarIv4,
      @NonNull CircleImageView micAvatarIv5, @NonNull TextView ownerTv,
      @NonNull CustomTextView roomNameTv, @NonNull TextView tvCount, @NonNull TextView tvHostUid,
      @NonNull TextView tvPublishTip, @NonNull TextView tvRoomType) {
    this.rootView = rootView;
    this.bgRoomType = bgRoomType;
    this.imgArrow = imgArrow;
    this.imgBg = imgBg;
    this.imgBgMask = imgBgMask;
    this.imgRoomType = imgRoomType;
    this.layoutTips = layoutTips;
    this.lottiePublishing = lottiePublishing;
    this.micAvatarIv1 = micAvatarIv1;
    this.micAvatarIv2 = micAvatarIv2;
    this.micAvatarIv3 = micAvatarIv3;
    this.micAvatarIv4 = micAvatarIv4;
    this.micAvatarIv5 = micAvatarIv5;
    this.ownerTv = ownerTv;
    this.roomNameTv = roomNameTv;
    this.tvCount = tvCount;
    this.tvHostUid = tvHostUid;
    this.tvPublishTip = tvPublishTip;
    this.tvRoomType = tvRoomType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewRecommendRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewRecommendRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException. With false, parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_new_recommend_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewRecommendRoomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in declaration order, so with several ids absent only the earliest is
      // reported. For example, if both img_arrow and tv_count are missing, the exception names
      // img_arrow, and tv_count surfaces only after that is fixed.
      id = R.id.bg_room_type;
      View bgRoomType = ViewBindings.findChildViewById(rootView, id);
      if (bgRoomType == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_bg;
      ShapeableImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.img_bg_mask;
      ShapeableImageView imgBgMask = ViewBindings.findChildViewById(rootView, id);
      if (imgBgMask == null) {
        break missingId;
      }

      id = R.id.img_room_type;
      ImageView imgRoomType = ViewBindings.findChildViewById(rootView, id);
      if (imgRoomType == null) {
        break missingId;
      }

      id = R.id.layout_tips;
      LinearLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.lottie_publishing;
      LottieAnimationView lottiePublishing = ViewBindings.findChildViewById(rootView, id);
      if (lottiePublishing == null) {
        break missingId;
      }

      // Each avatar slot is checked on its own. If micAvatarIv3 is missing, the break happens
      // before micAvatarIv4 and micAvatarIv5 are even looked up.
      id = R.id.micAvatarIv1;
      CircleImageView micAvatarIv1 = ViewBindings.findChildViewById(rootView, id);
      if (micAvatarIv1 == null) {
        break missingId;
      }

      id = R.id.micAvatarIv2;
      CircleImageView micAvatarIv2 = ViewBindings.findChildViewById(rootView, id);
      if (micAvatarIv2 == null) {
        break missingId;
      }

      id = R.id.micAvatarIv3;
      CircleImageView micAvatarIv3 = ViewBindings.findChildViewById(rootView, id);
      if (micAvatarIv3 == null) {
        break missingId;
      }

      id = R.id.micAvatarIv4;
      CircleImageView micAvatarIv4 = ViewBindings.findChildViewById(rootView, id);
      if (micAvatarIv4 == null) {
        break missingId;
      }

      id = R.id.micAvatarIv5;
      CircleImageView micAvatarIv5 = ViewBindings.findChildViewById(rootView, id);
      if (micAvatarIv5 == null) {
        break missingId;
      }

      id = R.id.ownerTv;
      TextView ownerTv = ViewBindings.findChildViewById(rootView, id);
      if (ownerTv == null) {
        break missingId;
      }

      id = R.id.roomNameTv;
      CustomTextView roomNameTv = ViewBindings.findChildViewById(rootView, id);
      if (roomNameTv == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_host_uid;
      TextView tvHostUid = ViewBindings.findChildViewById(rootView, id);
      if (tvHostUid == null) {
        break missingId;
      }

      id = R.id.tv_publish_tip;
      TextView tvPublishTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishTip == null) {
        break missingId;
      }

      id = R.id.tv_room_type;
      TextView tvRoomType = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomType == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout, even after all
      // children were found.
      return new ItemNewRecommendRoomBinding((ConstraintLayout) rootView, bgRoomType, imgArrow,
          imgBg, imgBgMask, imgRoomType, layoutTips, lottiePublishing, micAvatarIv1, micAvatarIv2,
          micAvatarIv3, micAvatarIv4, micAvatarIv5, ownerTv, roomNameTv, tvCount, tvHostUid,
          tvPublishTip, tvRoomType);
    }
    // id still holds the last value assigned before the break, which is the missing view's id.
    // getResourceName converts it to a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
