/*
 * Holds typed references to the 28 required child views of the text chat layout, such as the input
 * box, emoji panel, refresh container, chat list and several title and room rows, together with
 * its RelativeLayout root. Callers obtain an instance through inflate, which inflates the layout
 * and forwards the root to bind, or by calling bind on an existing view. bind looks the IDs up one
 * by one in a fixed order and stops at the first that is absent, throwing a NullPointerException
 * carrying that resource name. Because of that, a constructed binding never holds a null field.
 * All fields are final and set once, so the object only exposes views and keeps no other state.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cool.timo.android.R;
import cool.timo.android.inner.view.FamilyBadgeView;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.emoji.EmojiView;

public final class ActivityTextChatBinding implements ViewBinding {
  /**
   * The layout's top-level view. It is exposed only through getRoot and cast from the inflated
   * view in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any widget class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View bgGroupInRoom;

  /**
   * The lookup result is assigned to a typed local, so the cast happens at that point. A view of
   * another class under this ID would fail with a ClassCastException there, not with the
   * missing-view error.
   */
  @NonNull
  public final EditText edtInput;

  @NonNull
  public final EmojiView emojiView;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final ImageView imgAction;

  @NonNull
  public final ImageView imgFollow;

  @NonNull
  public final ImageView imgGroupArrow;

  @NonNull
  public final ImageView imgGroupInRoom;

  @NonNull
  public final ImageView imgInRoom;

  @NonNull
  public final ImageView imgKeyboardType;

  @NonNull
  public final ImageView imgMute;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivOfficeAccount;

  @NonNull
  public final ConstraintLayout layoutGroupRoom;

  @NonNull
  public final LinearLayout layoutInRoom;

  @NonNull
  public final LinearLayout llBlockView;

  @NonNull
  public final ConstraintLayout llSendMessage;

  @NonNull
  public final ConstraintLayout llTitleView;

  @NonNull
  public final View onlineView;

  /**
   * The pull-to-refresh container from the SmartRefreshLayout library, which wraps the chat list
   * area.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * A project-specific button class; its lookup obeys the same rule as the platform widgets.
   */
  @NonNull
  public final LoadingButton removeBlockButton;

  /**
   * The list of chat messages; adapters and layout managers are attached by callers, not here.
   */
  @NonNull
  public final RecyclerView rlChatList;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvBlockText;

  @NonNull
  public final TextView tvGroupInRoomDesc;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so every instance goes through bind and its checks. Parameter order matches the order
   * of the final constructor call in bind.
   */
  private ActivityTextChatBinding(@NonNull RelativeLayout rootView, @NonNull View bgGroupInRoom,
      @NonNull EditText edtInput, @NonNull EmojiView emojiView,
      @NonNull FamilyBadgeView familyBadge, @NonNull ImageView imgAction,
      @NonNull ImageView imgFollow, @NonNull ImageView imgGroupArrow,
      @NonNull ImageView imgGroupInRoom, @NonNull ImageView imgInRoom,
      @NonNull ImageView imgKeyboardType, @NonNull ImageView imgMute, @NonNull ImageView ivBack,
      @NonNull ImageView ivMore, @NonNull ImageView ivOfficeAccount,
      @NonNull ConstraintLayout layoutGroupRoom, @NonNull LinearLayout layoutInRoom,
      @NonNull LinearLayout llBlockView, @NonNull ConstraintLayout llSendMessage,
      @NonNull ConstraintLayout llTitleView, @NonNull View onlineView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LoadingButton removeBlockButton,
      @NonNull RecyclerView rlChatList, @NonNull TextView titleTv, @NonNull TextView tvBlockText,
      @NonNull TextView tvGroupInRoomDesc, @NonNull TextView tvMemberCount,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.bgGroupInRoom = bgGroupInRoom;
    this.edtInput = edtInput;
    this.emojiView = emojiView;
    this.familyBadge = familyBadge;
    this.imgAction = imgAction;
    this.imgFollow = imgFollow;
    this.imgGroupArrow = imgGroupArrow;
    this.imgGroupInRoom = imgGroupInRoom;
    this.imgInRoom = imgInRoom;
    this.imgKeyboardType = imgKeyboardType;
    this.imgMute = imgMute;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivOfficeAccount = ivOfficeAccount;
    this.layoutGroupRoom = layoutGroupRoom;
    this.layoutInRoom = layoutInRoom;
    this.llBlockView = llBlockView;
    this.llSendMessage = llSendMessage;
    this.llTitleView = llTitleView;
    this.onlineView = onlineView;
    this.refreshLayout = refreshLayout;
    this.removeBlockButton = removeBlockButton;
    this.rlChatList = rlChatList;
    this.titleTv = titleTv;
    this.tvBlockText = tvBlockText;
    this.tvGroupInRoomDesc = tvGroupInRoomDesc;
    this.tvMemberCount = tvMemberCount;
    this.tvUserName = tvUserName;
  }

  /**
   * The narrower RelativeLayout return type lets callers use layout-specific methods without
   * casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment; the returned root carries no parent layout
   * params.
   */
  @NonNull
  public static ActivityTextChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflating with attach set to true returns the
    // parent, not the layout's root that bind expects.
    View root = inflater.inflate(R.layout.activity_text_chat, parent, false);
    // Attaches only after inflation succeeds. bind still receives the layout root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere as long as it contains every required ID. The root itself
   * must be a RelativeLayout.
   */
  @NonNull
  public static ActivityTextChatBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure branch after the block knows which ID was not
    // found.
    int id;
    // A labelled block acts as a single exit for the many null checks: any break skips the
    // constructor call and falls through to the throw.
    missingId: {
      id = R.id.bg_group_in_room;
      // The first of 28 lookups. Only the first missing ID is reported, even if several are
      // absent.
      View bgGroupInRoom = ViewBindings.findChildViewById(rootView, id);
      if (bgGroupInRoom == null) {
        break missingId;
      }

      id = R.id.edt_input;
      EditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.emoji_view;
      EmojiView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.family_badge;
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.img_action;
      ImageView imgAction = ViewBindings.findChildViewById(rootView, id);
      if (imgAction == null) {
        break missingId;
      }

      id = R.id.img_follow;
      ImageView imgFollow = ViewBindings.findChildViewById(rootView, id);
      if (imgFollow == null) {
        break missingId;
      }

      id = R.id.img_group_arrow;
      ImageView imgGroupArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgGroupArrow == null) {
        break missingId;
      }

      id = R.id.img_group_in_room;
      ImageView imgGroupInRoom = ViewBindings.findChildViewById(rootView, id);
      if (imgGroupInRoom == null) {
        break missingId;
      }

      id = R.id.img_in_room;
      ImageView imgInRoom = ViewBindings.findChildViewById(rootView, id);
      if (imgInRoom == null) {
        break missingId;
      }

      id = R.id.img_keyboard_type;
      ImageView imgKeyboardType = ViewBindings.findChildViewById(rootView, id);
      if (imgKeyboardType == null) {
        break missingId;
      }

      id = R.id.img_mute;
      ImageView imgMute = ViewBindings.findChildViewById(rootView, id);
      if (imgMute == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_office_account;
      ImageView ivOfficeAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivOfficeAccount == null) {
        break missingId;
      }

      // Both room rows and the title and send areas are expected as ConstraintLayouts, and the
      // block and in-room rows as LinearLayouts. Changing a container type in the layout requires
      // changing the field type here.
      id = R.id.layout_group_room;
      ConstraintLayout layoutGroupRoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroupRoom == null) {
        break missingId;
      }

      id = R.id.layout_in_room;
      LinearLayout layoutInRoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutInRoom == null) {
        break missingId;
      }

      id = R.id.ll_block_view;
      LinearLayout llBlockView = ViewBindings.findChildViewById(rootView, id);
      if (llBlockView == null) {
        break missingId;
      }

      id = R.id.ll_send_message;
      ConstraintLayout llSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (llSendMessage == null) {
        break missingId;
      }

      id = R.id.ll_title_view;
      ConstraintLayout llTitleView = ViewBindings.findChildViewById(rootView, id);
      if (llTitleView == null) {
        break missingId;
      }

      id = R.id.online_view;
      View onlineView = ViewBindings.findChildViewById(rootView, id);
      if (onlineView == null) {
        break missingId;
      }

      // This ID is in camel case while most others use underscores. The name must match the layout
      // exactly or the lookup returns null.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.remove_block_button;
      LoadingButton removeBlockButton = ViewBindings.findChildViewById(rootView, id);
      if (removeBlockButton == null) {
        break missingId;
      }

      id = R.id.rl_chat_list;
      RecyclerView rlChatList = ViewBindings.findChildViewById(rootView, id);
      if (rlChatList == null) {
        break missingId;
      }

      // titleTv is another camel-case ID, and must be matched exactly like the others.
      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_block_text;
      TextView tvBlockText = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockText == null) {
        break missingId;
      }

      id = R.id.tv_group_in_room_desc;
      TextView tvGroupInRoomDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupInRoomDesc == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      // The last lookup. Passing it means all 28 views were found.
      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, so reordering either side silently
      // swaps views of the same class, for example two TextViews.
      return new ActivityTextChatBinding((RelativeLayout) rootView, bgGroupInRoom, edtInput,
          emojiView, familyBadge, imgAction, imgFollow, imgGroupArrow, imgGroupInRoom, imgInRoom,
          imgKeyboardType, imgMute, ivBack, ivMore, ivOfficeAccount, layoutGroupRoom, layoutInRoom,
          llBlockView, llSendMessage, llTitleView, onlineView, refreshLayout, removeBlockButton,
          rlChatList, titleTv, tvBlockText, tvGroupInRoomDesc, tvMemberCount, tvUserName);
    }
    // Example: a layout lacking the send-message row passes the first 17 lookups, breaks at the
    // 18th, and the message names that ID's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
