/*
 * Wraps the conversation list screen's view tree. Either inflate overload builds
 * R.layout.fragment_conversation_list and passes the root to bind, or a caller passes an already
 * inflated root to bind directly. bind looks up fifteen child views by id and stores them with the
 * root in one object whose fields never change. bind checks the ids in a fixed order and stops at
 * the first absent one with a NullPointerException that names it, so a returned binding holds a
 * non-null view in every field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cool.timo.android.R;

/**
 * Implements ViewBinding so generic code can reach the tree through getRoot; the constructor is
 * private, so instances come only from bind.
 */
public final class FragmentConversationListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts it to
   * ConstraintLayout, so a root of any other type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public view fields are final and set once in the constructor, so each keeps pointing at
   * the view found during this one bind call.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgMessageLine;

  @NonNull
  public final ImageView imgMultiSelected;

  @NonNull
  public final ImageView imgService;

  @NonNull
  public final ImageView imgSkeleton;

  @NonNull
  public final LinearLayout layoutNotification;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rlChatUserList;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Declared as a plain View, so bind accepts any view type under R.id.stateBarSpaceView.
   */
  @NonNull
  public final View stateBarSpaceView;

  @NonNull
  public final TextView tvCancelMulti;

  @NonNull
  public final TextView tvMessageTitle;

  @NonNull
  public final TextView tvOpenNotification;

  private FragmentConversationListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ImageView imgClose,
      @NonNull ImageView imgMessageLine, @NonNull ImageView imgMultiSelected,
      @NonNull ImageView imgService, @NonNull ImageView imgSkeleton,
      @NonNull LinearLayout layoutNotification, @NonNull ConstraintLayout layoutTitle,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rlChatUserList,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull View stateBarSpaceView,
      @NonNull TextView tvCancelMulti, @NonNull TextView tvMessageTitle,
      @NonNull TextView tvOpenNotification) {
    this.rootView = rootView;
    this.content = content;
    this.imgClose = imgClose;
    this.imgMessageLine = imgMessageLine;
    this.imgMultiSelected = imgMultiSelected;
    this.imgService = imgService;
    this.imgSkeleton = imgSkeleton;
    this.layoutNotification = layoutNotification;
    this.layoutTitle = layoutTitle;
    this.refreshLayout = refreshLayout;
    this.rlChatUserList = rlChatUserList;
    this.shimmerLayout = shimmerLayout;
    this.stateBarSpaceView = stateBarSpaceView;
    this.tvCancelMulti = tvCancelMulti;
    this.tvMessageTitle = tvMessageTitle;
    this.tvOpenNotification = tvOpenNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root itself rather than parent, which
    // bind needs; when parent is given, it is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_conversation_list, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationListBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so when a lookup fails and control breaks out, it still
    // holds the id that was missing.
    int id;
    // Labeled block: any break skips the return and falls through to the error path below; the
    // String missingId further down does not clash with this label, because Java keeps labels and
    // locals in separate namespaces.
    missingId: {
      id = R.id.content;
      // The generic lookup is assigned to a typed local, so a view of the wrong type under this id
      // throws ClassCastException instead of taking the null path.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_message_line;
      ImageView imgMessageLine = ViewBindings.findChildViewById(rootView, id);
      if (imgMessageLine == null) {
        break missingId;
      }

      id = R.id.img_multi_selected;
      ImageView imgMultiSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgMultiSelected == null) {
        break missingId;
      }

      id = R.id.img_service;
      ImageView imgService = ViewBindings.findChildViewById(rootView, id);
      if (imgService == null) {
        break missingId;
      }

      id = R.id.imgSkeleton;
      ImageView imgSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (imgSkeleton == null) {
        break missingId;
      }

      id = R.id.layout_notification;
      LinearLayout layoutNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotification == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // Looked up by R.id.refreshLayout here, while FragmentFamilyListBinding uses
      // R.id.refresh_layout for its field of the same name.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_chat_user_list;
      RecyclerView rlChatUserList = ViewBindings.findChildViewById(rootView, id);
      if (rlChatUserList == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.stateBarSpaceView;
      View stateBarSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (stateBarSpaceView == null) {
        break missingId;
      }

      id = R.id.tv_cancel_multi;
      TextView tvCancelMulti = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelMulti == null) {
        break missingId;
      }

      id = R.id.tv_message_title;
      TextView tvMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_open_notification;
      TextView tvOpenNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenNotification == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the cast of rootView throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentConversationListBinding((ConstraintLayout) rootView, content, imgClose,
          imgMessageLine, imgMultiSelected, imgService, imgSkeleton, layoutNotification,
          layoutTitle, refreshLayout, rlChatUserList, shimmerLayout, stateBarSpaceView,
          tvCancelMulti, tvMessageTitle, tvOpenNotification);
    }
    // Example: if content and imgClose are found but img_message_line is absent, id is
    // R.id.img_message_line here, and the message ends with its resource name, which ends in
    // id/img_message_line.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id is reported, since the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
