/*
 * Gives typed access to the six child views of item_team_card, two of which are containers rather
 * than leaf views. inflate creates the tree and passes its root to bind. bind finds each view by
 * id, in the order the fields are declared, and builds the instance only if all six exist.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

/**
 * Holds the views of R.layout.item_team_card, written by hand in the form that view binding
 * generates (no binding compiler runs in this build). Once bind returns, every field is non-null.
 */
public final class ItemTeamCardBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgInvite;

  @NonNull
  public final ImageView imgPhoto;

  /**
   * Held as a FrameLayout, and layoutInvite as a LinearLayout. bind's generic lookup throws
   * ClassCastException if the view with either id is of another class.
   */
  @NonNull
  public final FrameLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutInvite;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvInvite;

  private ItemTeamCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgInvite,
      @NonNull ImageView imgPhoto, @NonNull FrameLayout layoutHeader,
      @NonNull LinearLayout layoutInvite, @NonNull TextView tvContent, @NonNull TextView tvInvite) {
    this.rootView = rootView;
    this.imgInvite = imgInvite;
    this.imgPhoto = imgPhoto;
    this.layoutHeader = layoutHeader;
    this.layoutInvite = layoutInvite;
    this.tvContent = tvContent;
    this.tvInvite = tvInvite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeamCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params and
    // the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeamCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.item_team_card, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeamCardBinding bind(@NonNull View rootView) {
    // The first view found missing ends the block with its id in `id`.
    int id;
    missingId: {
      // Each id is stored before its lookup so a break leaves the failing one in place. If
      // img_photo is missing, img_invite has been found and the four later views are never
      // searched.
      id = R.id.img_invite;
      ImageView imgInvite = ViewBindings.findChildViewById(rootView, id);
      if (imgInvite == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.layout_header;
      FrameLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_invite;
      LinearLayout layoutInvite = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvite == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; any other type makes this cast throw
      // ClassCastException.
      return new ItemTeamCardBinding((ConstraintLayout) rootView, imgInvite, imgPhoto, layoutHeader,
          layoutInvite, tvContent, tvInvite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails bind at once with a NullPointerException naming its resource, instead
    // of leaving a field null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
