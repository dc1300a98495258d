/*
 * Binds the send-game-id dialog layout to one object holding its text input, close, send and tip
 * icons, guide row, divider, id list and two labels. inflate builds the tree and passes its root
 * to bind, while bind can also wrap a root built elsewhere. bind searches beneath the root for
 * nine ids in order and throws naming the first one not found, so no field of a returned instance
 * is null.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

/**
 * Holds the layout for the send-game-id dialog.
 */
public final class DialogSendGameIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etGameId;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgSend;

  @NonNull
  public final ImageView imgTip;

  @NonNull
  public final LinearLayout layoutGuide;

  /**
   * Typed as a plain View, so any widget with the id line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvGameId;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private DialogSendGameIdBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etGameId,
      @NonNull ImageView imgClose, @NonNull ImageView imgSend, @NonNull ImageView imgTip,
      @NonNull LinearLayout layoutGuide, @NonNull View line, @NonNull RecyclerView rvGameId,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etGameId = etGameId;
    this.imgClose = imgClose;
    this.imgSend = imgSend;
    this.imgTip = imgTip;
    this.layoutGuide = layoutGuide;
    this.line = line;
    this.rvGameId = rvGameId;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendGameIdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's declared layout params are not
    // applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendGameIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent. A
    // null parent with attachToParent true makes the addView call below throw.
    View root = inflater.inflate(R.layout.dialog_send_game_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendGameIdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // findChildViewById searches the root's descendants, not the root itself, so an id placed on
    // the root ConstraintLayout would not satisfy any of these lookups.
    missingId: {
      id = R.id.et_game_id;
      EditText etGameId = ViewBindings.findChildViewById(rootView, id);
      if (etGameId == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_send;
      ImageView imgSend = ViewBindings.findChildViewById(rootView, id);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.img_tip;
      ImageView imgTip = ViewBindings.findChildViewById(rootView, id);
      if (imgTip == null) {
        break missingId;
      }

      id = R.id.layout_guide;
      LinearLayout layoutGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuide == null) {
        break missingId;
      }

      // If this lookup fails, id already equals R.id.line. The exception then names line:
      // et_game_id through layout_guide were found, and rv_game_id onward were never searched.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rv_game_id;
      RecyclerView rvGameId = ViewBindings.findChildViewById(rootView, id);
      if (rvGameId == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor only stores references, so this binding and the caller share the same view
      // objects.
      return new DialogSendGameIdBinding((ConstraintLayout) rootView, etGameId, imgClose, imgSend,
          imgTip, layoutGuide, line, rvGameId, tvTips, tvTitle);
    }
    // Only a break reaches here. The thrown NullPointerException carries the resource name rather
    // than the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
