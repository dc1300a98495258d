/*
 * Binds the activity_add_skill layout, whose root is a LinearLayout, to five required views: a
 * LoadingButton, two TagGroups, a TextView and an appcompat Toolbar. inflate builds the tree and
 * passes its root to bind, which resolves each view by id and fails with a NullPointerException
 * naming the first one it cannot find.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.TagGroup;

public final class ActivityAddSkillBinding implements ViewBinding {
  /**
   * Typed as LinearLayout here, unlike the ConstraintLayout roots of the other bindings, because
   * the cast in bind expects that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton finishTv;

  @NonNull
  public final TagGroup levelTagGroup;

  @NonNull
  public final TagGroup positionTagGroup;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAddSkillBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton finishTv, @NonNull TagGroup levelTagGroup,
      @NonNull TagGroup positionTagGroup, @NonNull TextView titleTv, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.finishTv = finishTv;
    this.levelTagGroup = levelTagGroup;
    this.positionTagGroup = positionTagGroup;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddSkillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddSkillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated root; a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_add_skill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddSkillBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // With titleTv and toolbar both absent, only titleTv is named, since it is looked up first.
    missingId: {
      id = R.id.finishTv;
      LoadingButton finishTv = ViewBindings.findChildViewById(rootView, id);
      if (finishTv == null) {
        break missingId;
      }

      id = R.id.levelTagGroup;
      TagGroup levelTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (levelTagGroup == null) {
        break missingId;
      }

      id = R.id.positionTagGroup;
      TagGroup positionTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (positionTagGroup == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The Toolbar is androidx.appcompat's; a framework android.widget.Toolbar at this id would
      // pass the null check but fail the cast on assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // root element is not a LinearLayout.
      return new ActivityAddSkillBinding((LinearLayout) rootView, finishTv, levelTagGroup,
          positionTagGroup, titleTv, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
