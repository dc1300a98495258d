/*
 * Wraps the dialog_whatsapp_send_sms layout, giving typed access to a close image and four text
 * views. Both inflate overloads pass the inflated root to bind, which resolves the five children
 * by id in sequence and only then builds the instance through the private constructor. If any
 * child is missing, bind throws a NullPointerException naming the first missing id and returns
 * nothing.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

/**
 * Holds the views of R.layout.dialog_whatsapp_send_sms, written by hand in the form that view
 * binding generates (no binding compiler runs in this build). Once bind returns, every field is
 * non-null.
 */
public final class DialogWhatsappSendSmsBinding implements ViewBinding {
  /**
   * Reached through getRoot; its ConstraintLayout type depends on the cast at the end of bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvNoWhatsapp;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * Private, so every instance comes from bind with all five views already found.
   */
  private DialogWhatsappSendSmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgClose, @NonNull TextView tvContent, @NonNull TextView tvContinue,
      @NonNull TextView tvNoWhatsapp, @NonNull TextView tvPhoneNumber) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.tvContent = tvContent;
    this.tvContinue = tvContinue;
    this.tvNoWhatsapp = tvNoWhatsapp;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWhatsappSendSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not resolved against a container, and
    // the false flag means no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWhatsappSendSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_whatsapp_send_sms, parent, false);
    // The parent is used directly here, so attachToParent true with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWhatsappSendSmsBinding bind(@NonNull View rootView) {
    // The first view found missing ends the block with its id in `id`.
    int id;
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      // Order is img_close, tvContent, tv_continue, tv_no_whatsapp, tv_phone_number; if tvContent
      // and tv_phone_number are both absent, the message names tvContent.
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      // Ids mix camel case (tvContent) and underscores (tv_continue), so each string must match
      // its layout entry exactly as written.
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_no_whatsapp;
      TextView tvNoWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWhatsapp == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after the five lookups, so a root of another type fails
      // here with ClassCastException.
      return new DialogWhatsappSendSmsBinding((ConstraintLayout) rootView, imgClose, tvContent,
          tvContinue, tvNoWhatsapp, tvPhoneNumber);
    }
    // A missing tv_continue produces "Missing required view with ID: <package>:id/tv_continue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
