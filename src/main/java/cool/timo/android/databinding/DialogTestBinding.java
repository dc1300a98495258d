/*
 * Binds the test dialog layout, a LinearLayout root holding a single cancel label, to an object
 * exposing that label. inflate builds the tree and passes the root to bind, which finds the label
 * beneath it or throws naming its id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

/**
 * Holds the view for the test dialog.
 */
public final class DialogTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optionsCancelTv;

  private DialogTestBinding(@NonNull LinearLayout rootView, @NonNull TextView optionsCancelTv) {
    this.rootView = rootView;
    this.optionsCancelTv = optionsCancelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // With one lookup the labelled block still applies: a missing optionsCancelTv breaks out, and
    // id names it in the message.
    missingId: {
      id = R.id.optionsCancelTv;
      TextView optionsCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (optionsCancelTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new DialogTestBinding((LinearLayout) rootView, optionsCancelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
