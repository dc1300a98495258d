/*
 * Holds typed references to the views of the activity_family_home layout, whose root is a
 * ConstraintLayout. inflate produces the view tree, and bind looks up eight child views by id
 * before calling the private constructor; two of them are ConstraintLayout containers inside the
 * root. A missing view ends bind with a NullPointerException whose message carries that view's
 * resource name, so an instance exists only with every field set. getRoot returns the root passed
 * to bind.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.FamilyBadgeView;

public final class ActivityFamilyHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView btnJoin;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final RecyclerView rvFamily;

  @NonNull
  public final FamilyBadgeView titleBadge;

  @NonNull
  public final TextView titleFamilyName;

  /**
   * Reached only from bind, after all eight lookups have returned views.
   */
  private ActivityFamilyHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView btnJoin, @NonNull ImageView imgBack,
      @NonNull ImageView imgMore, @NonNull ConstraintLayout layoutTitle,
      @NonNull RecyclerView rvFamily, @NonNull FamilyBadgeView titleBadge,
      @NonNull TextView titleFamilyName) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnJoin = btnJoin;
    this.imgBack = imgBack;
    this.imgMore = imgMore;
    this.layoutTitle = layoutTitle;
    this.rvFamily = rvFamily;
    this.titleBadge = titleBadge;
    this.titleFamilyName = titleFamilyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; placing getRoot into a container is left to the
   * caller.
   */
  @NonNull
  public static ActivityFamilyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so parent only shapes layout parameters; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_family_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id holds the id of the latest lookup, so after a break it names the missing view; for example,
   * with rvFamily missing, the five views before it are found and id is R.id.rv_family.
   */
  @NonNull
  public static ActivityFamilyHomeBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_join;
      TextView btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.rv_family;
      RecyclerView rvFamily = ViewBindings.findChildViewById(rootView, id);
      if (rvFamily == null) {
        break missingId;
      }

      id = R.id.title_badge;
      FamilyBadgeView titleBadge = ViewBindings.findChildViewById(rootView, id);
      if (titleBadge == null) {
        break missingId;
      }

      id = R.id.title_family_name;
      TextView titleFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (titleFamilyName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityFamilyHomeBinding((ConstraintLayout) rootView, bottomLayout, btnJoin,
          imgBack, imgMore, layoutTitle, rvFamily, titleBadge, titleFamilyName);
    }
    // Runs only after a break; getResourceName gives the readable name of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
