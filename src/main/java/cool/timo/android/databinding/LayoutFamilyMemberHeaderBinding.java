/*
 * Binds the two text views of the layout_family_member_header layout beneath a ConstraintLayout
 * root. Inflation creates the tree without attaching it, adds it to a parent only when asked, and
 * passes it to bind. bind looks up both ids in order and throws, naming the first one it cannot
 * find.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class LayoutFamilyMemberHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvMemberTitle;

  private LayoutFamilyMemberHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMemberCount, @NonNull TextView tvMemberTitle) {
    this.rootView = rootView;
    this.tvMemberCount = tvMemberCount;
    this.tvMemberTitle = tvMemberTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFamilyMemberHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFamilyMemberHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_family_member_header, parent, false);
    // The root is added only here, after inflate has already taken layout parameters from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFamilyMemberHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: a root holding tv_member_title but not tv_member_count exits on this first check,
      // so the message names tv_member_count and the title is never searched.
      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_member_title;
      TextView tvMemberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberTitle == null) {
        break missingId;
      }

      // Reached only with both views found; a root of any type other than ConstraintLayout fails
      // at the cast.
      return new LayoutFamilyMemberHeaderBinding((ConstraintLayout) rootView, tvMemberCount,
          tvMemberTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
