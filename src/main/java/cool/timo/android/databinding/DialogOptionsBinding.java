/*
 * Holds typed references to the dialog_options layout: a title text, a RecyclerView of options and
 * a cancel text under a LinearLayout root. Both inflate overloads end in bind, which looks up all
 * three children in a fixed order and throws if any is absent. Because the constructor runs only
 * after every lookup succeeds, a returned instance has every field set.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class DialogOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optionsCancelTv;

  @NonNull
  public final RecyclerView optionsRv;

  @NonNull
  public final TextView titleTv;

  private DialogOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView optionsCancelTv,
      @NonNull RecyclerView optionsRv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.optionsCancelTv = optionsCancelTv;
    this.optionsRv = optionsRv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from XML are not turned into layout
    // params until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays a separate step because inflating with attach set to true would return the
    // parent instead of this layout's root.
    View root = inflater.inflate(R.layout.dialog_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order cancel text, list, title. The exception names the first missing
    // child in that order, not every missing one.
    missingId: {
      id = R.id.optionsCancelTv;
      TextView optionsCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (optionsCancelTv == null) {
        break missingId;
      }

      id = R.id.optionsRv;
      RecyclerView optionsRv = ViewBindings.findChildViewById(rootView, id);
      if (optionsRv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogOptionsBinding((LinearLayout) rootView, optionsCancelTv, optionsRv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing child as a NullPointerException whose message uses the full resource
    // name, of the form package:id/entry, rather than the bare int.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
