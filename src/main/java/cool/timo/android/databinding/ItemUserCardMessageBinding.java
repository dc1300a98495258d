/*
 * Gives typed access to the seven child views of item_user_card_message. Both inflate overloads
 * create the tree and end in bind. bind resolves every view by id and calls the private
 * constructor only once all seven are found; getRoot then returns the root that bind was given.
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

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;

/**
 * Holds the views of R.layout.item_user_card_message, written by hand in the form that view
 * binding generates (no binding compiler runs in this build). Once bind returns, every field is
 * non-null.
 */
public final class ItemUserCardMessageBinding implements ViewBinding {
  /**
   * Private; exposed through getRoot with a ConstraintLayout return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * civMaterTag and imgAvatar are both declared as the app's CircleImageView. bind's lookup casts
   * to that type, so a view with either id of another class throws ClassCastException.
   */
  @NonNull
  public final CircleImageView civMaterTag;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final ImageView imgGender;

  /**
   * Declared as a LinearLayout, so the view with this id must be one or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout llMasterTagAll;

  @NonNull
  public final TextView masterTag;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvName;

  private ItemUserCardMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView civMaterTag, @NonNull CircleImageView imgAvatar,
      @NonNull ImageView imgGender, @NonNull LinearLayout llMasterTagAll,
      @NonNull TextView masterTag, @NonNull TextView tvIntro, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.civMaterTag = civMaterTag;
    this.imgAvatar = imgAvatar;
    this.imgGender = imgGender;
    this.llMasterTagAll = llMasterTagAll;
    this.masterTag = masterTag;
    this.tvIntro = tvIntro;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCardMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params
    // and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCardMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.item_user_card_message, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCardMessageBinding bind(@NonNull View rootView) {
    // The first view found missing ends the block with its id in `id`.
    int id;
    missingId: {
      // Seven lookups run in field order and stop at the first miss. With masterTag and tv_intro
      // both absent, the first four views are found and the error names masterTag.
      id = R.id.civMaterTag;
      CircleImageView civMaterTag = ViewBindings.findChildViewById(rootView, id);
      if (civMaterTag == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_gender;
      ImageView imgGender = ViewBindings.findChildViewById(rootView, id);
      if (imgGender == null) {
        break missingId;
      }

      id = R.id.ll_master_tag_all;
      LinearLayout llMasterTagAll = ViewBindings.findChildViewById(rootView, id);
      if (llMasterTagAll == null) {
        break missingId;
      }

      id = R.id.masterTag;
      TextView masterTag = ViewBindings.findChildViewById(rootView, id);
      if (masterTag == null) {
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

      // Requires the layout's root to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new ItemUserCardMessageBinding((ConstraintLayout) rootView, civMaterTag, imgAvatar,
          imgGender, llMasterTagAll, masterTag, tvIntro, tvName);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
