/*
 * Holds typed references to the views of the activity_edit_skill layout, whose root is a
 * RelativeLayout. The inflate overloads build the tree and pass it to bind. bind finds four child
 * views by id in a fixed order and only then calls the private constructor, so every public field
 * of an instance is non-null. getRoot returns the root that bind received, typed as
 * RelativeLayout.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.TagGroup;
import cool.timo.android.inner.view.TitleView;

public final class ActivityEditSkillBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingButton createTv;

  @NonNull
  public final TagGroup levelTagGroup;

  @NonNull
  public final TagGroup positionTagGroup;

  @NonNull
  public final TitleView titleView;

  private ActivityEditSkillBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingButton createTv, @NonNull TagGroup levelTagGroup,
      @NonNull TagGroup positionTagGroup, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.createTv = createTv;
    this.levelTagGroup = levelTagGroup;
    this.positionTagGroup = positionTagGroup;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditSkillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditSkillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so parent only shapes layout parameters and the view is added below only
    // when requested; a null parent with attachToParent true fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit_skill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is overwritten before every lookup, so after a break it holds the id of the first view not
   * found; if positionTagGroup is missing, createTv and levelTagGroup were found and id is
   * R.id.positionTagGroup.
   */
  @NonNull
  public static ActivityEditSkillBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.createTv;
      LoadingButton createTv = ViewBindings.findChildViewById(rootView, id);
      if (createTv == null) {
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

      // This layout uses the id title_view for the title, unlike the titleView id in the room and
      // notification layouts, so here the field name and the id differ.
      id = R.id.title_view;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a RelativeLayout.
      return new ActivityEditSkillBinding((RelativeLayout) rootView, createTv, levelTagGroup,
          positionTagGroup, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
