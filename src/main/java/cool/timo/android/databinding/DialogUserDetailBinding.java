/*
 * Binds the views of the dialog_user_detail layout to typed, final fields, so callers reach each
 * child without their own lookups. One of the inflate methods builds the tree, or the caller
 * supplies one, and the root goes to bind. bind looks up all 32 child ids in a fixed order. It
 * then either builds the binding through the private constructor or throws on the first id it
 * cannot find. Each field is set once at construction and never reassigned, and getRoot returns
 * the ConstraintLayout that contains them all.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.FamilyBadgeView;
import cool.timo.android.inner.view.TimoAvatarView;
import cool.timo.android.ui.user.view.UserSkillView;

/**
 * Instances exist only through bind, because the constructor is private. So each public field
 * below holds a view that was found, never null, for the life of the binding.
 */
public final class DialogUserDetailBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout. It is private and reached
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TimoAvatarView avatarView;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final TextView followStateTv;

  /**
   * A ConstraintLayout Group: visibility set on it is applied to every view it references. It is
   * therefore the handle for showing or hiding those views together.
   */
  @NonNull
  public final Group groupVolume;

  @NonNull
  public final ImageView imgAt;

  @NonNull
  public final ShapeableImageView imgBackgorund;

  @NonNull
  public final ImageView imgGender;

  @NonNull
  public final ImageView imgMaxVolume;

  @NonNull
  public final ImageView imgMute;

  @NonNull
  public final ImageView imgReport;

  @NonNull
  public final ImageView imgSeat;

  @NonNull
  public final ImageView imgVolume;

  @NonNull
  public final LinearLayout layoutBan;

  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutKick;

  @NonNull
  public final LinearLayout layoutMute;

  @NonNull
  public final LinearLayout layoutSeat;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final TextView massageTv;

  @NonNull
  public final LinearLayout masterOptionsLayout;

  @NonNull
  public final View navView;

  @NonNull
  public final TextView tvBan;

  @NonNull
  public final TextView tvHostUid;

  @NonNull
  public final TextView tvKick;

  @NonNull
  public final TextView tvLeaveSeat;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvSeat;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final UserSkillView userSkillView;

  @NonNull
  public final SeekBar volumeBar;

  /**
   * Argument order must match the call at the end of bind exactly. Many parameters share a type
   * (TextView, ImageView, LinearLayout), so a swap would still compile but would store the wrong
   * view in a field.
   */
  private DialogUserDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TimoAvatarView avatarView, @NonNull TextView descTv,
      @NonNull FamilyBadgeView familyBadge, @NonNull LinearLayout followLayout,
      @NonNull TextView followStateTv, @NonNull Group groupVolume, @NonNull ImageView imgAt,
      @NonNull ShapeableImageView imgBackgorund, @NonNull ImageView imgGender,
      @NonNull ImageView imgMaxVolume, @NonNull ImageView imgMute, @NonNull ImageView imgReport,
      @NonNull ImageView imgSeat, @NonNull ImageView imgVolume, @NonNull LinearLayout layoutBan,
      @NonNull ConstraintLayout layoutInfo, @NonNull LinearLayout layoutKick,
      @NonNull LinearLayout layoutMute, @NonNull LinearLayout layoutSeat,
      @NonNull FrameLayout loadingView, @NonNull TextView massageTv,
      @NonNull LinearLayout masterOptionsLayout, @NonNull View navView, @NonNull TextView tvBan,
      @NonNull TextView tvHostUid, @NonNull TextView tvKick, @NonNull TextView tvLeaveSeat,
      @NonNull TextView tvMute, @NonNull TextView tvSeat, @NonNull TextView userNameTv,
      @NonNull UserSkillView userSkillView, @NonNull SeekBar volumeBar) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.descTv = descTv;
    this.familyBadge = familyBadge;
    this.followLayout = followLayout;
    this.followStateTv = followStateTv;
    this.groupVolume = groupVolume;
    this.imgAt = imgAt;
    this.imgBackgorund = imgBackgorund;
    this.imgGender = imgGender;
    this.imgMaxVolume = imgMaxVolume;
    this.imgMute = imgMute;
    this.imgReport = imgReport;
    this.imgSeat = imgSeat;
    this.imgVolume = imgVolume;
    this.layoutBan = layoutBan;
    this.layoutInfo = layoutInfo;
    this.layoutKick = layoutKick;
    this.layoutMute = layoutMute;
    this.layoutSeat = layoutSeat;
    this.loadingView = loadingView;
    this.massageTv = massageTv;
    this.masterOptionsLayout = masterOptionsLayout;
    this.navView = navView;
    this.tvBan = tvBan;
    this.tvHostUid = tvHostUid;
    this.tvKick = tvKick;
    this.tvLeaveSeat = tvLeaveSeat;
    this.tvMute = tvMute;
    this.tvSeat = tvSeat;
    this.userNameTv = userNameTv;
    this.userSkillView = userSkillView;
    this.volumeBar = volumeBar;
  }

  /**
   * Satisfies ViewBinding. The narrowed ConstraintLayout return type lets callers use
   * layout-specific methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so layout_* attributes on the layout's root are not resolved against any
   * container. Use the three-argument form when the root will sit in a known ViewGroup.
   */
  @NonNull
  public static DialogUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the parent supply layout params,
    // while the add is left to the next step. Because of that add, attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_user_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so a layout that lacks a required id fails here with the
    // exception thrown there.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every required id, whether it was inflated above or
   * elsewhere. The root itself must also be a ConstraintLayout, because of the cast when the
   * binding is built.
   */
  @NonNull
  public static DialogUserDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Each lookup stores its id before searching, and the block can end only by the return or by a
    // break. So when control falls past the block, id names the first view that was not found.
    // Example: if avatarView is found but descTv is not, id equals R.id.descTv when the break
    // runs, and later ids are never checked.
    missingId: {
      id = R.id.avatarView;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // If the root is not a ViewGroup, every lookup returns null and avatarView is reported. A
      // view found with this id but of another class fails with ClassCastException at this
      // assignment, not with the missing-view error.
      TimoAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.family_badge;
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.followLayout;
      LinearLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.followStateTv;
      TextView followStateTv = ViewBindings.findChildViewById(rootView, id);
      if (followStateTv == null) {
        break missingId;
      }

      // A Group is itself a View, so it is found by id like any other child.
      id = R.id.group_volume;
      Group groupVolume = ViewBindings.findChildViewById(rootView, id);
      if (groupVolume == null) {
        break missingId;
      }

      id = R.id.img_at;
      ImageView imgAt = ViewBindings.findChildViewById(rootView, id);
      if (imgAt == null) {
        break missingId;
      }

      id = R.id.img_backgorund;
      ShapeableImageView imgBackgorund = ViewBindings.findChildViewById(rootView, id);
      if (imgBackgorund == null) {
        break missingId;
      }

      id = R.id.img_gender;
      ImageView imgGender = ViewBindings.findChildViewById(rootView, id);
      if (imgGender == null) {
        break missingId;
      }

      id = R.id.img_max_volume;
      ImageView imgMaxVolume = ViewBindings.findChildViewById(rootView, id);
      if (imgMaxVolume == null) {
        break missingId;
      }

      id = R.id.img_mute;
      ImageView imgMute = ViewBindings.findChildViewById(rootView, id);
      if (imgMute == null) {
        break missingId;
      }

      id = R.id.img_report;
      ImageView imgReport = ViewBindings.findChildViewById(rootView, id);
      if (imgReport == null) {
        break missingId;
      }

      id = R.id.img_seat;
      ImageView imgSeat = ViewBindings.findChildViewById(rootView, id);
      if (imgSeat == null) {
        break missingId;
      }

      id = R.id.img_volume;
      ImageView imgVolume = ViewBindings.findChildViewById(rootView, id);
      if (imgVolume == null) {
        break missingId;
      }

      id = R.id.layout_ban;
      LinearLayout layoutBan = ViewBindings.findChildViewById(rootView, id);
      if (layoutBan == null) {
        break missingId;
      }

      id = R.id.layout_info;
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_kick;
      LinearLayout layoutKick = ViewBindings.findChildViewById(rootView, id);
      if (layoutKick == null) {
        break missingId;
      }

      id = R.id.layout_mute;
      LinearLayout layoutMute = ViewBindings.findChildViewById(rootView, id);
      if (layoutMute == null) {
        break missingId;
      }

      id = R.id.layout_seat;
      LinearLayout layoutSeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeat == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.massageTv;
      TextView massageTv = ViewBindings.findChildViewById(rootView, id);
      if (massageTv == null) {
        break missingId;
      }

      id = R.id.masterOptionsLayout;
      LinearLayout masterOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (masterOptionsLayout == null) {
        break missingId;
      }

      // Typed only as View, so a view of any class with this id satisfies the lookup.
      id = R.id.nav_view;
      View navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.tv_ban;
      TextView tvBan = ViewBindings.findChildViewById(rootView, id);
      if (tvBan == null) {
        break missingId;
      }

      id = R.id.tv_host_uid;
      TextView tvHostUid = ViewBindings.findChildViewById(rootView, id);
      if (tvHostUid == null) {
        break missingId;
      }

      id = R.id.tv_kick;
      TextView tvKick = ViewBindings.findChildViewById(rootView, id);
      if (tvKick == null) {
        break missingId;
      }

      id = R.id.tv_leave_seat;
      TextView tvLeaveSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaveSeat == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tv_seat;
      TextView tvSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvSeat == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      id = R.id.userSkillView;
      UserSkillView userSkillView = ViewBindings.findChildViewById(rootView, id);
      if (userSkillView == null) {
        break missingId;
      }

      id = R.id.volume_bar;
      SeekBar volumeBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeBar == null) {
        break missingId;
      }

      // The root is cast only after all 32 lookups succeed. As a result, a missing child is
      // reported before a wrong root type, and a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DialogUserDetailBinding((ConstraintLayout) rootView, avatarView, descTv,
          familyBadge, followLayout, followStateTv, groupVolume, imgAt, imgBackgorund, imgGender,
          imgMaxVolume, imgMute, imgReport, imgSeat, imgVolume, layoutBan, layoutInfo, layoutKick,
          layoutMute, layoutSeat, loadingView, massageTv, masterOptionsLayout, navView, tvBan,
          tvHostUid, tvKick, tvLeaveSeat, tvMute, tvSeat, userNameTv, userSkillView, volumeBar);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id. The local
    // missingId does not clash with the block label, since Java keeps labels and variables in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only one view, the first missing in lookup order. Fixing it can reveal the
    // next missing id on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
