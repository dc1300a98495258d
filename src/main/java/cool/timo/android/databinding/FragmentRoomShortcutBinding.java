/*
 * Binds the room-shortcut layout, which holds two of the app's own view classes, FloatRemoveLayout
 * and CircleImageView, alongside platform widgets. inflate loads R.layout.fragment_room_shortcut,
 * leaves the inflater from attaching it, optionally adds it to a parent and passes the root to
 * bind. bind resolves seven descendants in a fixed order and hands them, with the root cast to
 * RelativeLayout, to the private constructor. The first id with no matching view stops the lookups
 * and is named in the thrown exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;
import cool.timo.android.inner.view.FloatRemoveLayout;

public final class FragmentRoomShortcutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconIv;

  /**
   * Typed as the app's FloatRemoveLayout; the layout must declare this exact class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FloatRemoveLayout inRoomFloatLayout;

  @NonNull
  public final FrameLayout inRoomLayout;

  @NonNull
  public final LinearLayout layoutRemove;

  @NonNull
  public final CircleImageView roomHostAvatar;

  /**
   * Uses the same R.id.stateBarSpaceView constant as the moment-list binding; this causes no clash
   * because each bind searches only under its own root.
   */
  @NonNull
  public final View stateBarSpaceView;

  @NonNull
  public final TextView tvRemoved;

  /**
   * Private; bind is the only caller, and it passes views in the same order it finds them.
   */
  private FragmentRoomShortcutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconIv,
      @NonNull FloatRemoveLayout inRoomFloatLayout, @NonNull FrameLayout inRoomLayout,
      @NonNull LinearLayout layoutRemove, @NonNull CircleImageView roomHostAvatar,
      @NonNull View stateBarSpaceView, @NonNull TextView tvRemoved) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.inRoomFloatLayout = inRoomFloatLayout;
    this.inRoomLayout = inRoomLayout;
    this.layoutRemove = layoutRemove;
    this.roomHostAvatar = roomHostAvatar;
    this.stateBarSpaceView = stateBarSpaceView;
    this.tvRemoved = tvRemoved;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; the parent, when given, only shapes
    // layout params, and adding to it happens below.
    View root = inflater.inflate(R.layout.fragment_room_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentRoomShortcutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run from iconIv to tvRemoved; the first one returning null breaks out with id set to
    // it, so later views are neither searched nor reported.
    missingId: {
      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.inRoomFloatLayout;
      FloatRemoveLayout inRoomFloatLayout = ViewBindings.findChildViewById(rootView, id);
      if (inRoomFloatLayout == null) {
        break missingId;
      }

      id = R.id.inRoomLayout;
      FrameLayout inRoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (inRoomLayout == null) {
        break missingId;
      }

      id = R.id.layout_remove;
      LinearLayout layoutRemove = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemove == null) {
        break missingId;
      }

      id = R.id.roomHostAvatar;
      CircleImageView roomHostAvatar = ViewBindings.findChildViewById(rootView, id);
      if (roomHostAvatar == null) {
        break missingId;
      }

      id = R.id.stateBarSpaceView;
      View stateBarSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (stateBarSpaceView == null) {
        break missingId;
      }

      id = R.id.tv_removed;
      TextView tvRemoved = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoved == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all lookups succeed, so a wrong root type
      // fails here with ClassCastException.
      return new FragmentRoomShortcutBinding((RelativeLayout) rootView, iconIv, inRoomFloatLayout,
          inRoomLayout, layoutRemove, roomHostAvatar, stateBarSpaceView, tvRemoved);
    }
    // Reached only via a break; the resource name makes the message readable instead of a bare
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
