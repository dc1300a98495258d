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
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.TitleView;

/**
 * The type Activity resume account binding.
 */
public final class ActivityResumeAccountBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind; getRoot returns it as that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Btn confirm.
   */
  @NonNull
  public final LoadingButton btnConfirm;

  /**
   * The Layout resume.
   */
  @NonNull
  public final LinearLayout layoutResume;

  /**
   * The Title view.
   */
  @NonNull
  public final TitleView titleView;

  /**
   * The Tv cancel.
   */
  @NonNull
  public final TextView tvCancel;

  /**
   * The Tv delete time.
   */
  @NonNull
  public final TextView tvDeleteTime;

  /**
   * The Tv resume desc.
   */
  @NonNull
  public final TextView tvResumeDesc;

  /**
   * Private, so only bind can create an instance, and it does so after all six lookups have
   * succeeded.
   */
  private ActivityResumeAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton btnConfirm, @NonNull LinearLayout layoutResume,
      @NonNull TitleView titleView, @NonNull TextView tvCancel, @NonNull TextView tvDeleteTime,
      @NonNull TextView tvResumeDesc) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.layoutResume = layoutResume;
    this.titleView = titleView;
    this.tvCancel = tvCancel;
    this.tvDeleteTime = tvDeleteTime;
    this.tvResumeDesc = tvResumeDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate activity resume account binding.
   *
   * @param inflater the inflater
   * @return the activity resume account binding
   */
  @NonNull
  public static ActivityResumeAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate activity resume account binding.
   *
   * @param inflater   the inflater
   * @param parent     the parent
   * @param attachToParent the attach to parent
   * @return the activity resume account binding
   */
  @NonNull
  public static ActivityResumeAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so the returned view is always the
    // layout root that bind expects. Attaching happens on the next lines instead.
    View root = inflater.inflate(R.layout.activity_resume_account, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind activity resume account binding.
   *
   * @param rootView the root view
   * @return the activity resume account binding
   */
  @NonNull
  public static ActivityResumeAccountBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so a failed lookup reports the exact missing view.
    int id;
    missingId: {
      // The first absent view in this order ends the block; later views are not checked.
      id = R.id.btn_confirm;
      LoadingButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.layout_resume;
      LinearLayout layoutResume = ViewBindings.findChildViewById(rootView, id);
      if (layoutResume == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete_time;
      TextView tvDeleteTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTime == null) {
        break missingId;
      }

      id = R.id.tv_resume_desc;
      TextView tvResumeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvResumeDesc == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityResumeAccountBinding((LinearLayout) rootView, btnConfirm, layoutResume,
          titleView, tvCancel, tvDeleteTime, tvResumeDesc);
    }
    // The message carries the full resource name of the missing id, not the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
