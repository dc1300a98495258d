/*
 * Binds the item_family_user layout to a holder with a constraint barrier, a shapeable avatar,
 * three images, a plain online view and three text views. Either inflate overload creates the root
 * and calls bind. bind checks all nine IDs one after another and constructs the holder only when
 * every lookup succeeds. The first missing ID stops the sequence and is reported in a
 * NullPointerException. The root is fixed as a ConstraintLayout, which the barrier needs as its
 * container.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;

public final class ItemFamilyUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier actionBarrier;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final ImageView imgGender;

  @NonNull
  public final ImageView imgIdentity;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final View onlineView;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final TextView tvName;

  private ItemFamilyUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier actionBarrier, @NonNull ShapeableImageView imgAvatar,
      @NonNull ImageView imgGender, @NonNull ImageView imgIdentity, @NonNull ImageView imgMore,
      @NonNull View onlineView, @NonNull TextView tvChange, @NonNull TextView tvIdentity,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.actionBarrier = actionBarrier;
    this.imgAvatar = imgAvatar;
    this.imgGender = imgGender;
    this.imgIdentity = imgIdentity;
    this.imgMore = imgMore;
    this.onlineView = onlineView;
    this.tvChange = tvChange;
    this.tvIdentity = tvIdentity;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and never attaches. Attaching is done by
    // addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_family_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyUserBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup sets id before searching, so a break leaves id equal to the ID that failed. The
    // throw after the block then reports it. For instance, if the first eight lookups succeed and
    // only tv_name is missing, id is R.id.tv_name at the break.
    missingId: {
      id = R.id.action_barrier;
      // A Barrier is a ConstraintLayout helper rather than a visible widget, yet it is still
      // required: if no view has this ID, binding fails here.
      Barrier actionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionBarrier == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_gender;
      ImageView imgGender = ViewBindings.findChildViewById(rootView, id);
      if (imgGender == null) {
        break missingId;
      }

      id = R.id.img_identity;
      ImageView imgIdentity = ViewBindings.findChildViewById(rootView, id);
      if (imgIdentity == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.online_view;
      // Found as a plain View, so a view of any class carrying this ID satisfies the lookup.
      View onlineView = ViewBindings.findChildViewById(rootView, id);
      if (onlineView == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_identity;
      TextView tvIdentity = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentity == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root is some other type.
      return new ItemFamilyUserBinding((ConstraintLayout) rootView, actionBarrier, imgAvatar,
          imgGender, imgIdentity, imgMore, onlineView, tvChange, tvIdentity, tvName);
    }
    // Reached only after a break, so the message always names the first ID in lookup order that
    // could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
