/*
 * Binds a reusable row layout with an avatar, a family badge and three TextViews. The two inflate
 * overloads create the view tree and defer to bind, which finds the five children by id in turn.
 * Only if every lookup succeeds is the binding constructed. The first missing child ends the
 * search with a NullPointerException carrying that id's resource name.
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
import cool.timo.android.inner.view.FamilyBadgeView;
import cool.timo.android.inner.view.TimoAvatarView;

public final class ItemCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TimoAvatarView avatarView;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final TextView introTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView rightTv;

  /**
   * Private; instances exist only after bind has found all five views.
   */
  private ItemCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TimoAvatarView avatarView, @NonNull FamilyBadgeView familyBadge,
      @NonNull TextView introTv, @NonNull TextView nameTv, @NonNull TextView rightTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.familyBadge = familyBadge;
    this.introTv = introTv;
    this.nameTv = nameTv;
    this.rightTv = rightTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view is attached only through the explicit addView
    // below.
    View root = inflater.inflate(R.layout.item_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; leaving the labeled block keeps the value of the id that
    // failed.
    int id;
    missingId: {
      id = R.id.avatarView;
      // findChildViewById's generic result is cast to TimoAvatarView on assignment, so a view of
      // another class under this id throws ClassCastException rather than returning null.
      TimoAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.family_badge;
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.introTv;
      TextView introTv = ViewBindings.findChildViewById(rootView, id);
      if (introTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.rightTv;
      TextView rightTv = ViewBindings.findChildViewById(rootView, id);
      if (rightTv == null) {
        break missingId;
      }

      return new ItemCommonBinding((ConstraintLayout) rootView, avatarView, familyBadge, introTv,
          nameTv, rightTv);
    }
    // Reports the full resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
