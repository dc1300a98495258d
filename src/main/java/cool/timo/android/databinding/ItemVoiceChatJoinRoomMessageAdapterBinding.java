/*
 * Holds the inflated item_voice_chat_join_room_message_adapter tree, whose RelativeLayout root
 * carries a single required TextView for the user name. inflate creates the tree, and bind checks
 * that the view exists before building the holder.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ItemVoiceChatJoinRoomMessageAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvUserName;

  private ItemVoiceChatJoinRoomMessageAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceChatJoinRoomMessageAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root's layout parameters come from parent, while attaching is controlled by
   * attachToParent, which therefore needs a non-null parent when true.
   */
  @NonNull
  public static ItemVoiceChatJoinRoomMessageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voice_chat_join_room_message_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceChatJoinRoomMessageAdapterBinding bind(@NonNull View rootView) {
    int id;
    // With only one view to check, id is assigned only on the failure path, just before breaking
    // out to build the error message.
    missingId: {
      TextView tvUserName = ViewBindings.findChildViewById(rootView, R.id.tv_user_name);
      if (tvUserName == null) {
        id = R.id.tv_user_name;
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException.
      return new ItemVoiceChatJoinRoomMessageAdapterBinding((RelativeLayout) rootView, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
