/*
 * Binds the dialog_lounge layout, a ConstraintLayout root with a FrameLayout named content and an
 * included title section. bind finds content, then finds the view with id layout_title and binds
 * it again through LayoutExploreTitleBinding.bind. The title's contents are therefore reached
 * through that nested binding rather than as fields here. A missing content or layout_title throws
 * with that id's name.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class DialogLoungeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  /**
   * Nested binding for the title section; its root is the view found under R.id.layout_title.
   */
  @NonNull
  public final LayoutExploreTitleBinding layoutTitle;

  private DialogLoungeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout content,
      @NonNull LayoutExploreTitleBinding layoutTitle) {
    this.rootView = rootView;
    this.content = content;
    this.layoutTitle = layoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoungeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoungeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_lounge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoungeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Fetched as a plain View because only its presence is checked here; its contents are
      // handled by LayoutExploreTitleBinding.bind.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Called only after the null check above, so the nested bind always receives a non-null
      // view.
      LayoutExploreTitleBinding binding_layoutTitle = LayoutExploreTitleBinding.bind(layoutTitle);

      return new DialogLoungeBinding((ConstraintLayout) rootView, content, binding_layoutTitle);
    }
    // id is R.id.content or R.id.layout_title, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
