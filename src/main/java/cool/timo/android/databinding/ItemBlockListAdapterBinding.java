/*
 * Binds one row of the block-list layout: an avatar, a user name, a bio, a family badge and a
 * remove TextView inside a ConstraintLayout. The inflate overloads inflate
 * R.layout.item_block_list_adapter, attach it if asked, and pass the root to bind. bind resolves
 * the five children by id in a fixed order and throws, naming the first missing id, before any
 * instance exists. The custom TimoAvatarView and FamilyBadgeView types must match the views
 * declared in the layout.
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

public final class ItemBlockListAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TimoAvatarView avatarView;

  @NonNull
  public final TextView bioView;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final TextView remove;

  @NonNull
  public final TextView userName;

  /**
   * Only stores the views resolved by bind, so the private constructor cannot receive a missing
   * child.
   */
  private ItemBlockListAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TimoAvatarView avatarView, @NonNull TextView bioView,
      @NonNull FamilyBadgeView familyBadge, @NonNull TextView remove, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bioView = bioView;
    this.familyBadge = familyBadge;
    this.remove = remove;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called without attaching, so the returned view is the row root and not the
    // parent.
    View root = inflater.inflate(R.layout.item_block_list_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockListAdapterBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // The order is avatarView, bioView, family_badge, remove, userName. For example, if the first
    // three are found but remove is absent, id ends as R.id.remove and userName is never looked
    // up.
    missingId: {
      id = R.id.avatarView;
      TimoAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bioView;
      TextView bioView = ViewBindings.findChildViewById(rootView, id);
      if (bioView == null) {
        break missingId;
      }

      id = R.id.family_badge;
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Every lookup has passed by this point; the root must be a ConstraintLayout for the cast to
      // succeed.
      return new ItemBlockListAdapterBinding((ConstraintLayout) rootView, avatarView, bioView,
          familyBadge, remove, userName);
    }
    // Reached only by a break, so id names the first view that is missing, and no binding object
    // is returned for the row.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
