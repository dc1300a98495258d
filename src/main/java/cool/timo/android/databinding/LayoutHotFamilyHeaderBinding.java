/*
 * Binds the hot family header layout: a ConstraintLayout root holding a Group, a LoopLinearLayout,
 * a LoopScrollView, two ImageViews and three TextViews. bind looks up all eight by id, stopping at
 * the first one that is missing. It passes them to the private constructor in that same order.
 * After that the fields never change, so callers update these views through the fields rather than
 * by rebinding.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoopLinearLayout;
import cool.timo.android.inner.view.LoopScrollView;

public final class LayoutHotFamilyHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Group is a ConstraintLayout helper that is itself a View, so it is found with
   * findChildViewById like the other children.
   */
  @NonNull
  public final Group groupEmpty;

  @NonNull
  public final LoopLinearLayout hotFamilyLayout;

  @NonNull
  public final LoopScrollView hotFamilyScroll;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHotFamily;

  @NonNull
  public final TextView tvSubTitle;

  private LayoutHotFamilyHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupEmpty, @NonNull LoopLinearLayout hotFamilyLayout,
      @NonNull LoopScrollView hotFamilyScroll, @NonNull ImageView imgArrow,
      @NonNull ImageView imgEmpty, @NonNull TextView tvEmpty, @NonNull TextView tvHotFamily,
      @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.groupEmpty = groupEmpty;
    this.hotFamilyLayout = hotFamilyLayout;
    this.hotFamilyScroll = hotFamilyScroll;
    this.imgArrow = imgArrow;
    this.imgEmpty = imgEmpty;
    this.tvEmpty = tvEmpty;
    this.tvHotFamily = tvHotFamily;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHotFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root without parent LayoutParams; use the three-argument overload
    // when the header is to be laid out inside a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHotFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for LayoutParams and attaches manually afterwards, keeping root the
    // layout's own top view for bind.
    View root = inflater.inflate(R.layout.layout_hot_family_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHotFamilyHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The order of these eight checks decides which id the exception reports when several
      // children are absent; group_empty is checked first.
      id = R.id.group_empty;
      Group groupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupEmpty == null) {
        break missingId;
      }

      id = R.id.hot_family_layout;
      LoopLinearLayout hotFamilyLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotFamilyLayout == null) {
        break missingId;
      }

      id = R.id.hot_family_scroll;
      LoopScrollView hotFamilyScroll = ViewBindings.findChildViewById(rootView, id);
      if (hotFamilyScroll == null) {
        break missingId;
      }

      // img_arrow is also looked up by the game room list header; because the search is limited to
      // views under rootView, it matches only this header's arrow.
      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_hot_family;
      TextView tvHotFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvHotFamily == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; several parameters share a type,
      // such as the three TextViews, so a swap would compile but bind the wrong views.
      return new LayoutHotFamilyHeaderBinding((ConstraintLayout) rootView, groupEmpty,
          hotFamilyLayout, hotFamilyScroll, imgArrow, imgEmpty, tvEmpty, tvHotFamily, tvSubTitle);
    }
    // After a break, id names the child that was not found and is turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
