/*
 * Gathers the sixteen bound child views of activity_main into final fields beside its
 * RelativeLayout root. They cover a tab view and its containers, a fragment container, several tip
 * layouts and the delete-conversation controls. The two inflate overloads create the tree and pass
 * its top view to bind. bind walks the ids from background to tv_tips and stops and throws at the
 * first one it cannot find; otherwise it calls the private constructor with every view. Each
 * lookup is typed by its local variable, so a view of the wrong class under an id fails at that
 * assignment rather than later.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.tab.TimoTabView;

/**
 * Instances are immutable: every view reference is final and set once in the constructor.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * background and line are declared as plain View, so their layouts may use any view class.
   */
  @NonNull
  public final View background;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgExploreTipArrow;

  @NonNull
  public final ImageView imgHorn;

  @NonNull
  public final ConstraintLayout layoutDeleteConversation;

  @NonNull
  public final ConstraintLayout layoutExploreTip;

  @NonNull
  public final LinearLayout layoutHomeTip;

  @NonNull
  public final View line;

  @NonNull
  public final FrameLayout mainContainerLayout;

  @NonNull
  public final FrameLayout mainTabLayout;

  @NonNull
  public final TimoTabView mainTabView;

  /**
   * Bound as a FragmentContainerView only; this object holds no reference to any fragment it
   * hosts.
   */
  @NonNull
  public final FragmentContainerView roomShortcutFragment;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvExploreTips;

  @NonNull
  public final TextView tvTips;

  /**
   * Reachable only from bind. The seventeen parameters follow the same order as the lookups there,
   * with the root first.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull ImageView imgArrow, @NonNull ImageView imgExploreTipArrow,
      @NonNull ImageView imgHorn, @NonNull ConstraintLayout layoutDeleteConversation,
      @NonNull ConstraintLayout layoutExploreTip, @NonNull LinearLayout layoutHomeTip,
      @NonNull View line, @NonNull FrameLayout mainContainerLayout,
      @NonNull FrameLayout mainTabLayout, @NonNull TimoTabView mainTabView,
      @NonNull FragmentContainerView roomShortcutFragment, @NonNull TextView tvCancel,
      @NonNull TextView tvDelete, @NonNull TextView tvExploreTips, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.background = background;
    this.imgArrow = imgArrow;
    this.imgExploreTipArrow = imgExploreTipArrow;
    this.imgHorn = imgHorn;
    this.layoutDeleteConversation = layoutDeleteConversation;
    this.layoutExploreTip = layoutExploreTip;
    this.layoutHomeTip = layoutHomeTip;
    this.line = line;
    this.mainContainerLayout = mainContainerLayout;
    this.mainTabLayout = mainTabLayout;
    this.mainTabView = mainTabView;
    this.roomShortcutFragment = roomShortcutFragment;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvExploreTips = tvExploreTips;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, and with no parent the inflater has none to derive layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching would make it return parent, and bind would then
    // search and cast the parent rather than this layout's RelativeLayout.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflation; parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id reported in the exception.
    int id;
    // Every failed check below breaks to the same exit, so the ids after the failing one are never
    // queried and the constructor is skipped.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_explore_tip_arrow;
      ImageView imgExploreTipArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgExploreTipArrow == null) {
        break missingId;
      }

      id = R.id.img_horn;
      ImageView imgHorn = ViewBindings.findChildViewById(rootView, id);
      if (imgHorn == null) {
        break missingId;
      }

      id = R.id.layout_delete_conversation;
      ConstraintLayout layoutDeleteConversation = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeleteConversation == null) {
        break missingId;
      }

      id = R.id.layout_explore_tip;
      ConstraintLayout layoutExploreTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutExploreTip == null) {
        break missingId;
      }

      id = R.id.layout_home_tip;
      LinearLayout layoutHomeTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeTip == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.mainContainerLayout;
      FrameLayout mainContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerLayout == null) {
        break missingId;
      }

      id = R.id.mainTabLayout;
      FrameLayout mainTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTabLayout == null) {
        break missingId;
      }

      id = R.id.mainTabView;
      // The custom tab view is found by id and cast like any framework view. If the layout puts
      // another class under mainTabView, the assignment throws ClassCastException instead of
      // breaking.
      TimoTabView mainTabView = ViewBindings.findChildViewById(rootView, id);
      if (mainTabView == null) {
        break missingId;
      }

      id = R.id.roomShortcutFragment;
      FragmentContainerView roomShortcutFragment = ViewBindings.findChildViewById(rootView, id);
      if (roomShortcutFragment == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_explore_tips;
      TextView tvExploreTips = ViewBindings.findChildViewById(rootView, id);
      if (tvExploreTips == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null, which the @NonNull fields rely
      // on. The root cast requires a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, background, imgArrow,
          imgExploreTipArrow, imgHorn, layoutDeleteConversation, layoutExploreTip, layoutHomeTip,
          line, mainContainerLayout, mainTabLayout, mainTabView, roomShortcutFragment, tvCancel,
          tvDelete, tvExploreTips, tvTips);
    }
    // Example: a layout lacking only tv_delete passes the first thirteen checks and breaks with id
    // equal to R.id.tv_delete, which the message then names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
