package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.TitleView;

/**
 * The type Activity select country binding.
 */
public final class ActivitySelectCountryBinding implements ViewBinding {
  /**
   * Typed as LinearLayout; bind casts the root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Rv select country activity.
   */
  @NonNull
  public final RecyclerView rvSelectCountryActivity;

  /**
   * The Title view.
   */
  @NonNull
  public final TitleView titleView;

  /**
   * Private; only bind creates instances, after both views are found, so neither field is null.
   */
  private ActivitySelectCountryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSelectCountryActivity, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.rvSelectCountryActivity = rvSelectCountryActivity;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate activity select country binding.
   *
   * @param inflater the inflater
   * @return the activity select country binding
   */
  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate activity select country binding.
   *
   * @param inflater   the inflater
   * @param parent     the parent
   * @param attachToParent the attach to parent
   * @return the activity select country binding
   */
  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the returned view is the layout root that bind expects.
    // Attaching is done by hand below, and the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_select_country, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind activity select country binding.
   *
   * @param rootView the root view
   * @return the activity select country binding
   */
  @NonNull
  public static ActivitySelectCountryBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the failure message can name it.
    int id;
    missingId: {
      // The RecyclerView is looked up first. If both views are missing, only its id is reported.
      id = R.id.rv_select_country_activity;
      RecyclerView rvSelectCountryActivity = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectCountryActivity == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivitySelectCountryBinding((LinearLayout) rootView, rvSelectCountryActivity,
          titleView);
    }
    // Reached only when a lookup returned null; reports the resource name rather than the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
