/*
 * Gives typed access to the nineteen child views of the layout_myself_team_card layout plus its
 * ConstraintLayout root. The no-parent inflate delegates to the three-argument one, which inflates
 * the layout, optionally adds it to parent and passes the root to bind. bind resolves each view by
 * id in declaration order and only then constructs the binding. Callers therefore get either a
 * binding in which every field is set or a NullPointerException naming the first id that could not
 * be found.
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

public final class LayoutMyselfTeamCardBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; the cast in bind makes that type a requirement on
   * the layout's top element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView bgCard;

  @NonNull
  public final ImageView imgAnimationLogo;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final ImageView imgGender;

  @NonNull
  public final ImageView imgNormalLogo;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final ImageView imgPolish;

  @NonNull
  public final ImageView imgPolishAnimation;

  @NonNull
  public final ImageView imgSkill;

  @NonNull
  public final LinearLayout layoutLevel;

  /**
   * A ConstraintLayout nested in the card, separate from rootView. The view with id layout_polish
   * must be of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout layoutPolish;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvPolish;

  @NonNull
  public final TextView tvTips;

  /**
   * Only bind calls this, so the nineteen views and the root are stored exactly as found; all
   * fields are final and are never replaced.
   */
  private LayoutMyselfTeamCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView bgCard, @NonNull ImageView imgAnimationLogo,
      @NonNull ShapeableImageView imgAvatar, @NonNull ImageView imgGender,
      @NonNull ImageView imgNormalLogo, @NonNull ImageView imgPhoto, @NonNull ImageView imgPolish,
      @NonNull ImageView imgPolishAnimation, @NonNull ImageView imgSkill,
      @NonNull LinearLayout layoutLevel, @NonNull ConstraintLayout layoutPolish,
      @NonNull TextView tvContent, @NonNull TextView tvDot, @NonNull TextView tvEdit,
      @NonNull TextView tvLevel, @NonNull TextView tvName, @NonNull TextView tvOpen,
      @NonNull TextView tvPolish, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.bgCard = bgCard;
    this.imgAnimationLogo = imgAnimationLogo;
    this.imgAvatar = imgAvatar;
    this.imgGender = imgGender;
    this.imgNormalLogo = imgNormalLogo;
    this.imgPhoto = imgPhoto;
    this.imgPolish = imgPolish;
    this.imgPolishAnimation = imgPolishAnimation;
    this.imgSkill = imgSkill;
    this.layoutLevel = layoutLevel;
    this.layoutPolish = layoutPolish;
    this.tvContent = tvContent;
    this.tvDot = tvDot;
    this.tvEdit = tvEdit;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.tvOpen = tvOpen;
    this.tvPolish = tvPolish;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no layout params from a container and is
   * not attached.
   */
  @NonNull
  public static LayoutMyselfTeamCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyselfTeamCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the card's own root even when parent is given,
    // which is what bind casts and stores as rootView.
    View root = inflater.inflate(R.layout.layout_myself_team_card, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind a root inflated elsewhere, as long as it is a ConstraintLayout and its descendants
   * carry all nineteen ids.
   */
  @NonNull
  public static LayoutMyselfTeamCardBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Every break targets this label. The statements after the block run only on a failed lookup,
    // since success returns from inside it.
    missingId: {
      id = R.id.bg_card;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view of another class with this id throws ClassCastException rather than breaking out.
      ShapeableImageView bgCard = ViewBindings.findChildViewById(rootView, id);
      if (bgCard == null) {
        break missingId;
      }

      id = R.id.img_animation_logo;
      ImageView imgAnimationLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgAnimationLogo == null) {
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

      id = R.id.img_normal_logo;
      ImageView imgNormalLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgNormalLogo == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.img_polish;
      ImageView imgPolish = ViewBindings.findChildViewById(rootView, id);
      if (imgPolish == null) {
        break missingId;
      }

      id = R.id.img_polish_animation;
      ImageView imgPolishAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imgPolishAnimation == null) {
        break missingId;
      }

      id = R.id.img_skill;
      ImageView imgSkill = ViewBindings.findChildViewById(rootView, id);
      if (imgSkill == null) {
        break missingId;
      }

      id = R.id.layout_level;
      LinearLayout layoutLevel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLevel == null) {
        break missingId;
      }

      id = R.id.layout_polish;
      ConstraintLayout layoutPolish = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolish == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_polish;
      TextView tvPolish = ViewBindings.findChildViewById(rootView, id);
      if (tvPolish == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned non-null, so no constructor argument is
      // null.
      return new LayoutMyselfTeamCardBinding((ConstraintLayout) rootView, bgCard, imgAnimationLogo,
          imgAvatar, imgGender, imgNormalLogo, imgPhoto, imgPolish, imgPolishAnimation, imgSkill,
          layoutLevel, layoutPolish, tvContent, tvDot, tvEdit, tvLevel, tvName, tvOpen, tvPolish,
          tvTips);
    }
    // If, say, tv_tips is the only absent view, eighteen lookups succeed and the last breaks with
    // id set to R.id.tv_tips. The exception message then ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
