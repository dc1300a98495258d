/*
 * Binds the item_family_info layout to a holder with typed references to a badge, two shapeable
 * images, a people icon and three text views. Each inflate path hands the root to bind. bind
 * resolves the seven children by ID in a fixed order and stops at the first one that is absent, so
 * a holder exists only when all seven were found. The holder's fields are final and are set once,
 * in the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.FamilyBadgeView;

public final class ItemFamilyInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final ShapeableImageView imgBg;

  @NonNull
  public final ImageView imgPeople;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvFamilyNum;

  @NonNull
  public final TextView tvIntro;

  private ItemFamilyInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FamilyBadgeView familyBadge, @NonNull ShapeableImageView imgAvatar,
      @NonNull ShapeableImageView imgBg, @NonNull ImageView imgPeople,
      @NonNull TextView tvFamilyName, @NonNull TextView tvFamilyNum, @NonNull TextView tvIntro) {
    this.rootView = rootView;
    this.familyBadge = familyBadge;
    this.imgAvatar = imgAvatar;
    this.imgBg = imgBg;
    this.imgPeople = imgPeople;
    this.tvFamilyName = tvFamilyName;
    this.tvFamilyNum = tvFamilyNum;
    this.tvIntro = tvIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching but still uses the parent for layout params.
    // A true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_family_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyInfoBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block, which skips the return and falls through to the
    // throw. At that point id still holds the ID that failed. For example, if family_badge is
    // found but img_avatar is not, id equals R.id.img_avatar at the break, and the message names
    // img_avatar.
    missingId: {
      id = R.id.family_badge;
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_bg;
      ShapeableImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.img_people;
      ImageView imgPeople = ViewBindings.findChildViewById(rootView, id);
      if (imgPeople == null) {
        break missingId;
      }

      id = R.id.tv_family_name;
      TextView tvFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyName == null) {
        break missingId;
      }

      id = R.id.tv_family_num;
      TextView tvFamilyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyNum == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException, even though
      // every lookup has already succeeded.
      return new ItemFamilyInfoBinding((ConstraintLayout) rootView, familyBadge, imgAvatar, imgBg,
          imgPeople, tvFamilyName, tvFamilyNum, tvIntro);
    }
    // Only reached through a break, so id is always the first ID that was not found.
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
