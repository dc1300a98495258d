/*
 * Holds typed references to the views of one chat list row, so callers reach its avatar, badge,
 * status icons and text fields without repeated id lookups. Either inflate overload builds the
 * layout and hands its root to bind. bind looks up each required child by id in a fixed order and
 * constructs the binding only when all are found. The first absent child stops the search with a
 * NullPointerException naming that id's resource. Fields are final once built, and getRoot returns
 * the row's top ConstraintLayout.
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
import cool.timo.android.inner.view.AvatarBorderView;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.FamilyBadgeView;

public final class ItemChatListAdapterBinding implements ViewBinding {
  /**
   * Same object as the public rootView field, because bind passes the cast root for both, so
   * getRoot() and rootView are interchangeable.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final CircleImageView civAvatar;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final ImageView imgDoNotDisturb;

  @NonNull
  public final ImageView imgInRoom;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final ImageView imgUserInRoom;

  @NonNull
  public final ImageView ivOfficeAccount;

  @NonNull
  public final View onlineView;

  /**
   * Refers to the row's root layout itself rather than a child; it is filled from the same cast
   * root as rootView_.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvChatMessage;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvMessageTime;

  @NonNull
  public final TextView tvUnReadCount;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final AvatarBorderView userAvatarBorder;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * was found.
   */
  private ItemChatListAdapterBinding(@NonNull ConstraintLayout rootView_,
      @NonNull CircleImageView civAvatar, @NonNull FamilyBadgeView familyBadge,
      @NonNull ImageView imgDoNotDisturb, @NonNull ImageView imgInRoom,
      @NonNull ImageView imgSelected, @NonNull ImageView imgTop, @NonNull ImageView imgUserInRoom,
      @NonNull ImageView ivOfficeAccount, @NonNull View onlineView,
      @NonNull ConstraintLayout rootView, @NonNull TextView tvChatMessage,
      @NonNull TextView tvMemberCount, @NonNull TextView tvMessageTime,
      @NonNull TextView tvUnReadCount, @NonNull TextView tvUserName,
      @NonNull AvatarBorderView userAvatarBorder) {
    this.rootView_ = rootView_;
    this.civAvatar = civAvatar;
    this.familyBadge = familyBadge;
    this.imgDoNotDisturb = imgDoNotDisturb;
    this.imgInRoom = imgInRoom;
    this.imgSelected = imgSelected;
    this.imgTop = imgTop;
    this.imgUserInRoom = imgUserInRoom;
    this.ivOfficeAccount = ivOfficeAccount;
    this.onlineView = onlineView;
    this.rootView = rootView;
    this.tvChatMessage = tvChatMessage;
    this.tvMemberCount = tvMemberCount;
    this.tvMessageTime = tvMessageTime;
    this.tvUnReadCount = tvUnReadCount;
    this.tvUserName = tvUserName;
    this.userAvatarBorder = userAvatarBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemChatListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params suited to
    // the parent's type without adding the view; attaching is a separate step below.
    View root = inflater.inflate(R.layout.item_chat_list_adapter, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatListAdapterBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that when the block is left early it still names
    // the first view that was not found.
    int id;
    // Each break leaves this labeled block and skips the constructor, falling through to the error
    // lines after it; reaching the return means every required child exists.
    missingId: {
      id = R.id.civ_avatar;
      // findChildViewById searches rootView's descendants and returns null when none carries the
      // id.
      CircleImageView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.family_badge;
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.img_do_not_disturb;
      ImageView imgDoNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (imgDoNotDisturb == null) {
        break missingId;
      }

      id = R.id.img_in_room;
      ImageView imgInRoom = ViewBindings.findChildViewById(rootView, id);
      if (imgInRoom == null) {
        break missingId;
      }

      id = R.id.img_selected;
      ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.img_top;
      ImageView imgTop = ViewBindings.findChildViewById(rootView, id);
      if (imgTop == null) {
        break missingId;
      }

      id = R.id.img_user_in_room;
      ImageView imgUserInRoom = ViewBindings.findChildViewById(rootView, id);
      if (imgUserInRoom == null) {
        break missingId;
      }

      id = R.id.iv_office_account;
      ImageView ivOfficeAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivOfficeAccount == null) {
        break missingId;
      }

      id = R.id.online_view;
      View onlineView = ViewBindings.findChildViewById(rootView, id);
      if (onlineView == null) {
        break missingId;
      }

      // The root is cast here, after the first nine lookups; a root that is not a ConstraintLayout
      // throws ClassCastException at this point instead of the missing-view error.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tv_chat_message;
      TextView tvChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvChatMessage == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView tvMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      id = R.id.tv_un_read_count;
      TextView tvUnReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnReadCount == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.user_avatar_border;
      AvatarBorderView userAvatarBorder = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarBorder == null) {
        break missingId;
      }

      // rootView is cast again for the first argument while the local rootView_ fills the public
      // rootView field, so both fields end up holding the same root.
      return new ItemChatListAdapterBinding((ConstraintLayout) rootView, civAvatar, familyBadge,
          imgDoNotDisturb, imgInRoom, imgSelected, imgTop, imgUserInRoom, ivOfficeAccount,
          onlineView, rootView_, tvChatMessage, tvMemberCount, tvMessageTime, tvUnReadCount,
          tvUserName, userAvatarBorder);
    }
    // getResourceName turns the stored integer id into its resource name for the message; for
    // example, if img_top is absent the search stopped with id equal to R.id.img_top, and that
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
