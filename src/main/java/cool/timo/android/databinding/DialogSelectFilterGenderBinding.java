/*
 * Gives typed access to the dialog_select_filter_gender layout. It holds a close image, two
 * LinearLayout containers with their texts, a HorizontalScrollView, a title and a tv_unlimited
 * text, all under a ConstraintLayout root. The inflate overloads build the view tree and delegate
 * to bind, which finds the eight children in declaration order and constructs the holder only when
 * all are present. After construction the fields never change, so each reference stays tied to the
 * view found at bind time.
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

public final class DialogSelectFilterGenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClose;

  /**
   * Typed as LinearLayout, so the element with ID layout_female must be a LinearLayout or a
   * subclass of it. Otherwise the assignment from the generic lookup throws ClassCastException in
   * bind.
   */
  @NonNull
  public final LinearLayout layoutFemale;

  @NonNull
  public final LinearLayout layoutMale;

  @NonNull
  public final HorizontalScrollView scrollGender;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnlimited;

  /**
   * Private; bind is the only caller and passes the views in field order.
   */
  private DialogSelectFilterGenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgClose, @NonNull LinearLayout layoutFemale,
      @NonNull LinearLayout layoutMale, @NonNull HorizontalScrollView scrollGender,
      @NonNull TextView tvFemale, @NonNull TextView tvMale, @NonNull TextView tvTitle,
      @NonNull TextView tvUnlimited) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.layoutFemale = layoutFemale;
    this.layoutMale = layoutMale;
    this.scrollGender = scrollGender;
    this.tvFemale = tvFemale;
    this.tvMale = tvMale;
    this.tvTitle = tvTitle;
    this.tvUnlimited = tvUnlimited;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectFilterGenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectFilterGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is always this layout's root and bind
    // can cast it.
    View root = inflater.inflate(R.layout.dialog_select_filter_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectFilterGenderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run img_close, layout_female, layout_male, scroll_gender, tv_female, tv_male,
    // tv_title, tv_unlimited. For example, if only tv_male is missing, five lookups pass and the
    // sixth breaks with id at R.id.tv_male, so tv_title and tv_unlimited are never searched.
    missingId: {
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

      id = R.id.scroll_gender;
      HorizontalScrollView scrollGender = ViewBindings.findChildViewById(rootView, id);
      if (scrollGender == null) {
        break missingId;
      }

      id = R.id.tv_female;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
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

      id = R.id.tv_unlimited;
      TextView tvUnlimited = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlimited == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new DialogSelectFilterGenderBinding((ConstraintLayout) rootView, imgClose, layoutFemale,
          layoutMale, scrollGender, tvFemale, tvMale, tvTitle, tvUnlimited);
    }
    // The label name missingId is reused as a String variable; Java keeps labels and variables in
    // separate namespaces, so this compiles.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
