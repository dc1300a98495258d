/*
 * Holds typed references to the views of the activity_edit_room layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree and hand it to bind. bind looks up
 * eleven child views by id and passes them, with the root, to the private constructor; it can also
 * be called directly on a tree that already exists. The constructor is reached only from bind,
 * after every lookup has returned a view, so each public field of an instance is non-null. getRoot
 * returns the same root view that bind received.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.TitleView;
import cool.timo.android.ui.room.view.SelectModeAndLevelView;

public final class ActivityEditRoomBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, which returns it as a LinearLayout
   * rather than the plain View declared by ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton createRoom;

  @NonNull
  public final LinearLayout layoutModeChat;

  @NonNull
  public final LinearLayout layoutModeMlbb;

  @NonNull
  public final TextView nickNameLengthTv;

  @NonNull
  public final EditText roomNameEt;

  @NonNull
  public final RecyclerView rvBackground;

  @NonNull
  public final SelectModeAndLevelView selectView;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvModeChat;

  @NonNull
  public final TextView tvModeMlbb;

  /**
   * Only bind calls this, so the arguments are the views just found and are never null.
   */
  private ActivityEditRoomBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton createRoom, @NonNull LinearLayout layoutModeChat,
      @NonNull LinearLayout layoutModeMlbb, @NonNull TextView nickNameLengthTv,
      @NonNull EditText roomNameEt, @NonNull RecyclerView rvBackground,
      @NonNull SelectModeAndLevelView selectView, @NonNull View spaceView,
      @NonNull TitleView titleView, @NonNull TextView tvModeChat, @NonNull TextView tvModeMlbb) {
    this.rootView = rootView;
    this.createRoom = createRoom;
    this.layoutModeChat = layoutModeChat;
    this.layoutModeMlbb = layoutModeMlbb;
    this.nickNameLengthTv = nickNameLengthTv;
    this.roomNameEt = roomNameEt;
    this.rvBackground = rvBackground;
    this.selectView = selectView;
    this.spaceView = spaceView;
    this.titleView = titleView;
    this.tvModeChat = tvModeChat;
    this.tvModeMlbb = tvModeMlbb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is inflated with no container to resolve its
   * layout parameters against and is left detached.
   */
  @NonNull
  public static ActivityEditRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout parameters and the check below
    // decides whether to add the view; if attachToParent is true while parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores its id in id, so when a null result breaks out of the labeled block,
   * id names the missing view. For example, if rvBackground is absent, the five views before it
   * are found, id is left at R.id.rv_background, and the message ends with that id's resource
   * name.
   */
  @NonNull
  public static ActivityEditRoomBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.createRoom;
      LoadingButton createRoom = ViewBindings.findChildViewById(rootView, id);
      if (createRoom == null) {
        break missingId;
      }

      id = R.id.layout_mode_chat;
      LinearLayout layoutModeChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeChat == null) {
        break missingId;
      }

      id = R.id.layout_mode_mlbb;
      LinearLayout layoutModeMlbb = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeMlbb == null) {
        break missingId;
      }

      id = R.id.nickNameLengthTv;
      TextView nickNameLengthTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameLengthTv == null) {
        break missingId;
      }

      id = R.id.roomNameEt;
      EditText roomNameEt = ViewBindings.findChildViewById(rootView, id);
      if (roomNameEt == null) {
        break missingId;
      }

      id = R.id.rv_background;
      RecyclerView rvBackground = ViewBindings.findChildViewById(rootView, id);
      if (rvBackground == null) {
        break missingId;
      }

      id = R.id.select_view;
      SelectModeAndLevelView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // The field is spaceView but the id is space_view; it is declared as a plain View, so
      // whatever view carries that id passes the lookup.
      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_mode_chat;
      TextView tvModeChat = ViewBindings.findChildViewById(rootView, id);
      if (tvModeChat == null) {
        break missingId;
      }

      id = R.id.tv_mode_mlbb;
      TextView tvModeMlbb = ViewBindings.findChildViewById(rootView, id);
      if (tvModeMlbb == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, for instance when
      // bind is given the root of a different layout.
      return new ActivityEditRoomBinding((LinearLayout) rootView, createRoom, layoutModeChat,
          layoutModeMlbb, nickNameLengthTv, roomNameEt, rvBackground, selectView, spaceView,
          titleView, tvModeChat, tvModeMlbb);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name of
    // the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
