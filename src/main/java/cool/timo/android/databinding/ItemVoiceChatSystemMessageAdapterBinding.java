/*
 * Gives direct access to the single TextView, tv_text_value, inside the
 * item_voice_chat_system_message_adapter layout, whose root is a RelativeLayout. Instances come
 * from inflate or bind, and bind throws a NullPointerException naming the ID when the text view is
 * absent.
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

public final class ItemVoiceChatSystemMessageAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTextValue;

  /**
   * Private; bind is the only caller and passes the text view only after it was found.
   */
  private ItemVoiceChatSystemMessageAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvTextValue) {
    this.rootView = rootView;
    this.tvTextValue = tvTextValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceChatSystemMessageAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only for layout parameters. addView runs only when
   * attachToParent is true, and in that case parent must not be null.
   */
  @NonNull
  public static ItemVoiceChatSystemMessageAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voice_chat_system_message_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceChatSystemMessageAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView tvTextValue = ViewBindings.findChildViewById(rootView, R.id.tv_text_value);
      if (tvTextValue == null) {
        id = R.id.tv_text_value;
        break missingId;
      }

      return new ItemVoiceChatSystemMessageAdapterBinding((RelativeLayout) rootView, tvTextValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
