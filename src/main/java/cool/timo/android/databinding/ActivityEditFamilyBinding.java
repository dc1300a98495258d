/*
 * Gives typed access to the fifteen required views of the activity_edit_family layout, whose root
 * is a ConstraintLayout. Callers inflate the layout with inflate, which passes the new tree to
 * bind, or call bind on an existing tree. bind fetches each view by id in the same order as the
 * fields. It stops at the first view that is absent and throws a NullPointerException carrying its
 * resource name; otherwise it builds the binding through the private constructor.
 * contentBackground and contentBottom are typed only as View, so a view of any class with those
 * ids satisfies their lookups.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.FamilyBadgeView;
import cool.timo.android.inner.view.TitleView;

public final class ActivityEditFamilyBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is private, so the root is reached only through that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so its lookup needs no cast to a narrower class.
   */
  @NonNull
  public final View contentBackground;

  @NonNull
  public final View contentBottom;

  @NonNull
  public final FamilyBadgeView familyBadge;

  /**
   * A Material ShapeableImageView, so the view found under img_avatar must be that class or a
   * subclass of it.
   */
  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final ImageView imgChangeAvatar;

  @NonNull
  public final LinearLayout layoutBadge;

  @NonNull
  public final LinearLayout layoutChangeOwner;

  @NonNull
  public final LinearLayout layoutDisband;

  @NonNull
  public final LinearLayout layoutIntro;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvAvatarTip;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvName;

  /**
   * The sixteen arguments follow field order. Swapping two of the same type, such as two of the
   * LinearLayouts, would still compile but would store the wrong views in those fields.
   */
  private ActivityEditFamilyBinding(@NonNull ConstraintLayout rootView,
      @NonNull View contentBackground, @NonNull View contentBottom,
      @NonNull FamilyBadgeView familyBadge, @NonNull ShapeableImageView imgAvatar,
      @NonNull ImageView imgChangeAvatar, @NonNull LinearLayout layoutBadge,
      @NonNull LinearLayout layoutChangeOwner, @NonNull LinearLayout layoutDisband,
      @NonNull LinearLayout layoutIntro, @NonNull LinearLayout layoutName,
      @NonNull ScrollView scrollView, @NonNull TitleView titleView, @NonNull TextView tvAvatarTip,
      @NonNull TextView tvIntro, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.contentBackground = contentBackground;
    this.contentBottom = contentBottom;
    this.familyBadge = familyBadge;
    this.imgAvatar = imgAvatar;
    this.imgChangeAvatar = imgChangeAvatar;
    this.layoutBadge = layoutBadge;
    this.layoutChangeOwner = layoutChangeOwner;
    this.layoutDisband = layoutDisband;
    this.layoutIntro = layoutIntro;
    this.layoutName = layoutName;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.tvAvatarTip = tvAvatarTip;
    this.tvIntro = tvIntro;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and attaches nothing, so the root's layout_ attributes have no
    // parent to turn them into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the new root, which bind expects, instead
    // of parent.
    View root = inflater.inflate(R.layout.activity_edit_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditFamilyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id always holds the last id tried. Changing the order of these steps therefore changes which
    // id is reported when several views are missing.
    missingId: {
      id = R.id.content_background;
      View contentBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentBackground == null) {
        break missingId;
      }

      id = R.id.content_bottom;
      View contentBottom = ViewBindings.findChildViewById(rootView, id);
      if (contentBottom == null) {
        break missingId;
      }

      id = R.id.family_badge;
      // Assigning the generic result to a FamilyBadgeView casts it, so a view with this id but of
      // another class throws ClassCastException here and never reaches the null check.
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_change_avatar;
      ImageView imgChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgChangeAvatar == null) {
        break missingId;
      }

      id = R.id.layout_badge;
      LinearLayout layoutBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutBadge == null) {
        break missingId;
      }

      id = R.id.layout_change_owner;
      LinearLayout layoutChangeOwner = ViewBindings.findChildViewById(rootView, id);
      if (layoutChangeOwner == null) {
        break missingId;
      }

      id = R.id.layout_disband;
      LinearLayout layoutDisband = ViewBindings.findChildViewById(rootView, id);
      if (layoutDisband == null) {
        break missingId;
      }

      id = R.id.layout_intro;
      LinearLayout layoutIntro = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntro == null) {
        break missingId;
      }

      id = R.id.layout_name;
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_avatar_tip;
      TextView tvAvatarTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarTip == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // This is reached only after all fifteen null checks pass; the root cast expects a
      // ConstraintLayout.
      return new ActivityEditFamilyBinding((ConstraintLayout) rootView, contentBackground,
          contentBottom, familyBadge, imgAvatar, imgChangeAvatar, layoutBadge, layoutChangeOwner,
          layoutDisband, layoutIntro, layoutName, scrollView, titleView, tvAvatarTip, tvIntro,
          tvName);
    }
    // For example, an absent tv_name produces a message ending in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
