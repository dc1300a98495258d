/*
 * Binds the dialog_audience layout, a LinearLayout root holding a count text view and a
 * FrameLayout container, to typed fields. inflate creates the views and passes the root to bind.
 * bind checks the two children in order and either returns a complete binding or throws with the
 * resource name of the missing id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

/**
 * 查看观众
 */
public final class DialogAudienceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audiencesCountTv;

  /**
   * The FrameLayout type is enforced when bind assigns the lookup result. A view with this id of
   * another type throws ClassCastException there rather than returning null.
   */
  @NonNull
  public final FrameLayout containerLayout;

  private DialogAudienceBinding(@NonNull LinearLayout rootView, @NonNull TextView audiencesCountTv,
      @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.audiencesCountTv = audiencesCountTv;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudienceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is neither attached nor given
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_audience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudienceBinding bind(@NonNull View rootView) {
    int id;
    // Example: if containerLayout is missing, the break fires with id equal to
    // R.id.containerLayout, and the message ends with that id's resource name.
    missingId: {
      id = R.id.audiencesCountTv;
      TextView audiencesCountTv = ViewBindings.findChildViewById(rootView, id);
      if (audiencesCountTv == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // Both children are known to be non-null here. The root cast still requires the layout's
      // root element to be a LinearLayout.
      return new DialogAudienceBinding((LinearLayout) rootView, audiencesCountTv, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
