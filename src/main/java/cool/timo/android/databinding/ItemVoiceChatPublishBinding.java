/*
 * Binds the item_voice_chat_publish layout, a ConstraintLayout root holding a Lottie animation
 * view and a content TextView. Both inflate overloads inflate the layout and delegate to bind,
 * which fails fast with the name of the first missing view.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import cool.timo.android.R;

public final class ItemVoiceChatPublishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LottieAnimationView, so a view of any other class under img_publish fails with a
   * ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final LottieAnimationView imgPublish;

  @NonNull
  public final TextView tvContent;

  private ItemVoiceChatPublishBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView imgPublish, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.imgPublish = imgPublish;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is inflated without parent-derived layout parameters and stays
   * detached.
   */
  @NonNull
  public static ItemVoiceChatPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceChatPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voice_chat_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceChatPublishBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run img_publish first, then tv_content; whichever is missing first decides the ID
    // reported in the exception.
    missingId: {
      id = R.id.img_publish;
      LottieAnimationView imgPublish = ViewBindings.findChildViewById(rootView, id);
      if (imgPublish == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemVoiceChatPublishBinding((ConstraintLayout) rootView, imgPublish, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
