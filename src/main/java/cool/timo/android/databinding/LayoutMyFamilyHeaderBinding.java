/*
 * Gives typed access to the views of the layout_my_family_header layout. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up eleven child views by id in a fixed
 * order and hands them, with the root, to the private constructor. Since bind is the only caller
 * of that constructor, every binding it returns holds all eleven views. If a lookup fails, no
 * binding is made and a NullPointerException names the first missing id.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.FamilyBadgeView;

public final class LayoutMyFamilyHeaderBinding implements ViewBinding {
  /**
   * The inflated layout's top view, exposed only through getRoot. bind casts it to
   * ConstraintLayout, so the layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView bgFamilyMask;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ShapeableImageView imgMyFamily;

  @NonNull
  public final ShapeableImageView imgMyFamilyBg;

  @NonNull
  public final ImageView imgPeople;

  @NonNull
  public final LinearLayout layoutFamilyInfo;

  @NonNull
  public final FamilyBadgeView myFamilyBadge;

  @NonNull
  public final TextView tvFamilyPeopleCount;

  @NonNull
  public final TextView tvFamilySquare;

  @NonNull
  public final TextView tvMyFamily;

  @NonNull
  public final TextView tvMyFamilyName;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private LayoutMyFamilyHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView bgFamilyMask, @NonNull ImageView imgArrow,
      @NonNull ShapeableImageView imgMyFamily, @NonNull ShapeableImageView imgMyFamilyBg,
      @NonNull ImageView imgPeople, @NonNull LinearLayout layoutFamilyInfo,
      @NonNull FamilyBadgeView myFamilyBadge, @NonNull TextView tvFamilyPeopleCount,
      @NonNull TextView tvFamilySquare, @NonNull TextView tvMyFamily,
      @NonNull TextView tvMyFamilyName) {
    this.rootView = rootView;
    this.bgFamilyMask = bgFamilyMask;
    this.imgArrow = imgArrow;
    this.imgMyFamily = imgMyFamily;
    this.imgMyFamilyBg = imgMyFamilyBg;
    this.imgPeople = imgPeople;
    this.layoutFamilyInfo = layoutFamilyInfo;
    this.myFamilyBadge = myFamilyBadge;
    this.tvFamilyPeopleCount = tvFamilyPeopleCount;
    this.tvFamilySquare = tvFamilySquare;
    this.tvMyFamily = tvMyFamily;
    this.tvMyFamilyName = tvMyFamilyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the result detached, so the caller must add getRoot() to a
   * view tree itself.
   */
  @NonNull
  public static LayoutMyFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false so that inflate returns the layout's own root rather than parent; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.layout_my_family_header, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry these ids. It throws NullPointerException when one is
   * missing, and ClassCastException when rootView is not a ConstraintLayout or a found view is not
   * of its field's type.
   */
  @NonNull
  public static LayoutMyFamilyHeaderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Lookups stop at the first miss, so if several views are absent only the earliest in this
    // order is reported.
    missingId: {
      id = R.id.bg_family_mask;
      ShapeableImageView bgFamilyMask = ViewBindings.findChildViewById(rootView, id);
      if (bgFamilyMask == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_my_family;
      ShapeableImageView imgMyFamily = ViewBindings.findChildViewById(rootView, id);
      if (imgMyFamily == null) {
        break missingId;
      }

      id = R.id.img_my_family_bg;
      ShapeableImageView imgMyFamilyBg = ViewBindings.findChildViewById(rootView, id);
      if (imgMyFamilyBg == null) {
        break missingId;
      }

      id = R.id.img_people;
      ImageView imgPeople = ViewBindings.findChildViewById(rootView, id);
      if (imgPeople == null) {
        break missingId;
      }

      id = R.id.layout_family_info;
      LinearLayout layoutFamilyInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyInfo == null) {
        break missingId;
      }

      id = R.id.my_family_badge;
      FamilyBadgeView myFamilyBadge = ViewBindings.findChildViewById(rootView, id);
      if (myFamilyBadge == null) {
        break missingId;
      }

      id = R.id.tv_family_people_count;
      TextView tvFamilyPeopleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyPeopleCount == null) {
        break missingId;
      }

      id = R.id.tv_family_square;
      TextView tvFamilySquare = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilySquare == null) {
        break missingId;
      }

      id = R.id.tv_my_family;
      TextView tvMyFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvMyFamily == null) {
        break missingId;
      }

      id = R.id.tv_my_family_name;
      TextView tvMyFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (tvMyFamilyName == null) {
        break missingId;
      }

      return new LayoutMyFamilyHeaderBinding((ConstraintLayout) rootView, bgFamilyMask, imgArrow,
          imgMyFamily, imgMyFamilyBg, imgPeople, layoutFamilyInfo, myFamilyBadge,
          tvFamilyPeopleCount, tvFamilySquare, tvMyFamily, tvMyFamilyName);
    }
    // For example, if img_arrow is absent, the break leaves id equal to R.id.img_arrow, and
    // getResourceName turns it into a name of the form package:id/img_arrow for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
