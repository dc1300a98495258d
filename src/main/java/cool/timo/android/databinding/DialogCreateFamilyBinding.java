/*
 * Wraps the views of the dialog_create_family layout in typed final fields, so callers do not look
 * views up by id. Either inflate overload builds the view tree and passes its root to bind. bind
 * finds all eighteen child views by id and calls the private constructor only after that, so every
 * instance holds a full set of non-null references. If any child is absent, bind throws instead of
 * returning a partial binding. The root must be a ConstraintLayout, and getRoot returns that same
 * object for the caller to place in a dialog or parent.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;

public final class DialogCreateFamilyBinding implements ViewBinding {
  /**
   * The view that bind received, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnCreate;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgCreate;

  @NonNull
  public final ImageView imgFollow;

  @NonNull
  public final ImageView imgFollowSuccess;

  @NonNull
  public final ImageView imgJoinFamily;

  @NonNull
  public final ImageView imgJoinFamilySuccess;

  @NonNull
  public final ImageView imgTime;

  @NonNull
  public final ImageView imgTimeSuccess;

  /**
   * Declared as FrameLayout, so the layout element with id loadingView must be a FrameLayout or a
   * subclass, or bind fails while assigning it.
   */
  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvCreateFamily;

  @NonNull
  public final TextView tvCreateFamilyDesc;

  @NonNull
  public final TextView tvCreateFamilyDescTitle;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvJoinFamily;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTime;

  private DialogCreateFamilyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnCreate, @NonNull ImageView imgBackground,
      @NonNull ImageView imgCreate, @NonNull ImageView imgFollow,
      @NonNull ImageView imgFollowSuccess, @NonNull ImageView imgJoinFamily,
      @NonNull ImageView imgJoinFamilySuccess, @NonNull ImageView imgTime,
      @NonNull ImageView imgTimeSuccess, @NonNull FrameLayout loadingView,
      @NonNull ScrollView scrollView, @NonNull TextView tvCreateFamily,
      @NonNull TextView tvCreateFamilyDesc, @NonNull TextView tvCreateFamilyDescTitle,
      @NonNull TextView tvFollow, @NonNull TextView tvJoinFamily, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.imgBackground = imgBackground;
    this.imgCreate = imgCreate;
    this.imgFollow = imgFollow;
    this.imgFollowSuccess = imgFollowSuccess;
    this.imgJoinFamily = imgJoinFamily;
    this.imgJoinFamilySuccess = imgJoinFamilySuccess;
    this.imgTime = imgTime;
    this.imgTimeSuccess = imgTimeSuccess;
    this.loadingView = loadingView;
    this.scrollView = scrollView;
    this.tvCreateFamily = tvCreateFamily;
    this.tvCreateFamilyDesc = tvCreateFamilyDesc;
    this.tvCreateFamilyDescTitle = tvCreateFamilyDescTitle;
    this.tvFollow = tvFollow;
    this.tvJoinFamily = tvJoinFamily;
    this.tvSubTitle = tvSubTitle;
    this.tvTime = tvTime;
  }

  /**
   * Returns the same ConstraintLayout object that bind was given, not a wrapper around it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no container to apply to;
   * the caller supplies layout params when it adds the view somewhere.
   */
  @NonNull
  public static DialogCreateFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static DialogCreateFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build the root's layout
    // params for that parent's type. It still returns the layout's own top view rather than the
    // parent, and that top view is what bind needs.
    View root = inflater.inflate(R.layout.dialog_create_family, parent, false);
    // Adding the view after inflation has the same effect as inflating with attach set to true,
    // while root keeps pointing at the layout's top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the inflated tree is already inside
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any inflated view, for example one set as a dialog's content, as long as it is a
   * ConstraintLayout holding all eighteen ids. Lookups search the root's descendants, not the root
   * itself.
   */
  @NonNull
  public static DialogCreateFamilyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it, so the
    // constructor call at its end runs only when every lookup has succeeded.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that
      // failed. Lookups run in field-name order, so if img_follow and tv_time are both missing,
      // the message names img_follow.
      id = R.id.btn_create;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. An
      // element with this id but a different view class throws ClassCastException instead of
      // breaking out.
      LoadingButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.img_create;
      ImageView imgCreate = ViewBindings.findChildViewById(rootView, id);
      if (imgCreate == null) {
        break missingId;
      }

      id = R.id.img_follow;
      ImageView imgFollow = ViewBindings.findChildViewById(rootView, id);
      if (imgFollow == null) {
        break missingId;
      }

      id = R.id.img_follow_success;
      ImageView imgFollowSuccess = ViewBindings.findChildViewById(rootView, id);
      if (imgFollowSuccess == null) {
        break missingId;
      }

      id = R.id.img_join_family;
      ImageView imgJoinFamily = ViewBindings.findChildViewById(rootView, id);
      if (imgJoinFamily == null) {
        break missingId;
      }

      id = R.id.img_join_family_success;
      ImageView imgJoinFamilySuccess = ViewBindings.findChildViewById(rootView, id);
      if (imgJoinFamilySuccess == null) {
        break missingId;
      }

      id = R.id.img_time;
      ImageView imgTime = ViewBindings.findChildViewById(rootView, id);
      if (imgTime == null) {
        break missingId;
      }

      id = R.id.img_time_success;
      ImageView imgTimeSuccess = ViewBindings.findChildViewById(rootView, id);
      if (imgTimeSuccess == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_create_family;
      TextView tvCreateFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateFamily == null) {
        break missingId;
      }

      id = R.id.tv_create_family_desc;
      TextView tvCreateFamilyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateFamilyDesc == null) {
        break missingId;
      }

      id = R.id.tv_create_family_desc_title;
      TextView tvCreateFamilyDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateFamilyDescTitle == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_join_family;
      TextView tvJoinFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinFamily == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException even when all eighteen children were found.
      return new DialogCreateFamilyBinding((ConstraintLayout) rootView, btnCreate, imgBackground,
          imgCreate, imgFollow, imgFollowSuccess, imgJoinFamily, imgJoinFamilySuccess, imgTime,
          imgTimeSuccess, loadingView, scrollView, tvCreateFamily, tvCreateFamilyDesc,
          tvCreateFamilyDescTitle, tvFollow, tvJoinFamily, tvSubTitle, tvTime);
    }
    // Reached only through a break, with id left at the failed lookup. getResourceName turns that
    // id into its package:id/entry form, for example a name ending in id/btn_create.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers never receive a binding with an
    // empty field; the resolved name in the message shows which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
