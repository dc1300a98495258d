/*
 * Binds the mode and level dialog layout to one object holding its confirm button, close icon,
 * gender choice rows and labels, a custom selection view and the title. The two inflate methods
 * build the view tree and pass its root to bind, which can also take a root inflated elsewhere.
 * bind looks up eleven children in a fixed order and throws on the first one missing, so every
 * field of a returned instance is non-null and refers to a view beneath rootView.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.ui.room.view.SelectModeAndLevelView;

/**
 * Holds the layout for the "Select Mode and Level" dialog.
 */
public final class DialogSelectModeAndLevelBinding implements ViewBinding {
  /**
   * Root of the inflated tree, handed out by getRoot. bind requires it to be a ConstraintLayout
   * and throws ClassCastException otherwise.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnConfirm;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout layoutFemale;

  @NonNull
  public final LinearLayout layoutMale;

  /**
   * Declared as a HorizontalScrollView, so the layout view with this id must be of that type or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final HorizontalScrollView layoutSelectGender;

  @NonNull
  public final SelectModeAndLevelView selectView;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvGenderUnlimited;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvTitle;

  private DialogSelectModeAndLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnConfirm, @NonNull ImageView imgClose,
      @NonNull LinearLayout layoutFemale, @NonNull LinearLayout layoutMale,
      @NonNull HorizontalScrollView layoutSelectGender, @NonNull SelectModeAndLevelView selectView,
      @NonNull TextView tvFemale, @NonNull TextView tvGender, @NonNull TextView tvGenderUnlimited,
      @NonNull TextView tvMale, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.imgClose = imgClose;
    this.layoutFemale = layoutFemale;
    this.layoutMale = layoutMale;
    this.layoutSelectGender = layoutSelectGender;
    this.selectView = selectView;
    this.tvFemale = tvFemale;
    this.tvGender = tvGender;
    this.tvGenderUnlimited = tvGenderUnlimited;
    this.tvMale = tvMale;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectModeAndLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater ignores the layout params declared on the root, and the root
    // stays detached until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectModeAndLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the root is added with addView
    // below. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_select_mode_and_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectModeAndLevelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Suppose layout_male, tv_female and tv_title are all missing. Only layout_male is reported,
    // because the break fires at its lookup and the later lookups never run.
    missingId: {
      id = R.id.btn_confirm;
      LoadingButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_female;
      LinearLayout layoutFemale = ViewBindings.findChildViewById(rootView, id);
      if (layoutFemale == null) {
        break missingId;
      }

      id = R.id.layout_male;
      LinearLayout layoutMale = ViewBindings.findChildViewById(rootView, id);
      if (layoutMale == null) {
        break missingId;
      }

      id = R.id.layout_select_gender;
      HorizontalScrollView layoutSelectGender = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectGender == null) {
        break missingId;
      }

      id = R.id.select_view;
      SelectModeAndLevelView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.tv_female;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_gender_unlimited;
      TextView tvGenderUnlimited = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderUnlimited == null) {
        break missingId;
      }

      id = R.id.tv_male;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Each value here passed its null check, so the constructor receives eleven non-null views.
      return new DialogSelectModeAndLevelBinding((ConstraintLayout) rootView, btnConfirm, imgClose,
          layoutFemale, layoutMale, layoutSelectGender, selectView, tvFemale, tvGender,
          tvGenderUnlimited, tvMale, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
