/*
 * Wraps the dialog_web_bottom layout, whose root is itself a SlidingUpPanelLayout, and exposes its
 * frames, spacer view and drag bar as typed fields. Inflation hands the root to bind, which looks
 * up four children by id and reuses the root as one more field, then calls the private
 * constructor. A missing child makes bind throw a NullPointerException naming that id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import cool.timo.android.R;

/**
 * Holds the views of R.layout.dialog_web_bottom, written by hand in the form that view binding
 * generates (no binding compiler runs in this build). Once bind returns, every field is non-null.
 */
public final class DialogWebBottomBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as dialogScoreSlidingLayout, since bind assigns the
   * root to both.
   */
  @NonNull
  private final SlidingUpPanelLayout rootView;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final SlidingUpPanelLayout dialogScoreSlidingLayout;

  /**
   * Held as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View dialogScoreSpaceView;

  @NonNull
  public final FrameLayout dialogWebContainerLayout;

  @NonNull
  public final View dragBar;

  /**
   * Only bind calls this, and the rootView and dialogScoreSlidingLayout arguments it passes are
   * the same instance.
   */
  private DialogWebBottomBinding(@NonNull SlidingUpPanelLayout rootView,
      @NonNull FrameLayout bottomLayout, @NonNull SlidingUpPanelLayout dialogScoreSlidingLayout,
      @NonNull View dialogScoreSpaceView, @NonNull FrameLayout dialogWebContainerLayout,
      @NonNull View dragBar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.dialogScoreSlidingLayout = dialogScoreSlidingLayout;
    this.dialogScoreSpaceView = dialogScoreSpaceView;
    this.dialogWebContainerLayout = dialogWebContainerLayout;
    this.dragBar = dragBar;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // The root's layout_ attributes are not resolved against any parent when it is null, and no
    // attach is attempted.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_web_bottom, parent, false);
    // addView runs on parent without a check, so true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebBottomBinding bind(@NonNull View rootView) {
    // The first view found missing ends the block with its id in `id`.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      // If bottom_layout is missing, the failure is reported before the root is cast at all.
      if (bottomLayout == null) {
        break missingId;
      }

      // The root is not looked up by id but cast directly; once bottom_layout is found, a root of
      // another class throws ClassCastException here instead of the missing-view error.
      SlidingUpPanelLayout dialogScoreSlidingLayout = (SlidingUpPanelLayout) rootView;

      id = R.id.dialog_score_space_view;
      // Remaining checks run dialog_score_space_view, dialogWebContainerLayout, dragBar; only the
      // first absent one is named.
      View dialogScoreSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (dialogScoreSpaceView == null) {
        break missingId;
      }

      id = R.id.dialogWebContainerLayout;
      FrameLayout dialogWebContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogWebContainerLayout == null) {
        break missingId;
      }

      id = R.id.dragBar;
      View dragBar = ViewBindings.findChildViewById(rootView, id);
      if (dragBar == null) {
        break missingId;
      }

      // The second cast of the same root always matches the one made above, so it cannot fail at
      // this point.
      return new DialogWebBottomBinding((SlidingUpPanelLayout) rootView, bottomLayout,
          dialogScoreSlidingLayout, dialogScoreSpaceView, dialogWebContainerLayout, dragBar);
    }
    // A missing dragBar gives "Missing required view with ID: <package>:id/dragBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
