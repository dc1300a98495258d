/*
 * Binds item_voice_chat_welcome_message_adapter, whose root is a FrameLayout and whose descendants
 * include a ConstraintLayout content area, a tip image and a text view. inflate produces the tree
 * and then calls bind, which checks img_tip, layout_content and tv_text_value in turn before
 * constructing the holder.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ItemVoiceChatWelcomeMessageAdapterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgTip;

  /**
   * Here layout_content is a ConstraintLayout, unlike the same-named ID in the game-ID and text
   * item layouts, where it is a LinearLayout or a FrameLayout. Each binding class assigns it to
   * its own layout's type.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextView tvTextValue;

  private ItemVoiceChatWelcomeMessageAdapterBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgTip, @NonNull ConstraintLayout layoutContent,
      @NonNull TextView tvTextValue) {
    this.rootView = rootView;
    this.imgTip = imgTip;
    this.layoutContent = layoutContent;
    this.tvTextValue = tvTextValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceChatWelcomeMessageAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, the root is added as the parent's last child via addView, so parent
   * must then be non-null.
   */
  @NonNull
  public static ItemVoiceChatWelcomeMessageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voice_chat_welcome_message_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceChatWelcomeMessageAdapterBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the error message names the first absent view.
    missingId: {
      id = R.id.img_tip;
      ImageView imgTip = ViewBindings.findChildViewById(rootView, id);
      if (imgTip == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_text_value;
      TextView tvTextValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTextValue == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root, the type that getRoot returns.
      return new ItemVoiceChatWelcomeMessageAdapterBinding((FrameLayout) rootView, imgTip,
          layoutContent, tvTextValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
