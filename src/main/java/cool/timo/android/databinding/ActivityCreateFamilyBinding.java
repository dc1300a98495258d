/*
 * Gives typed access to the nineteen child views of the activity_create_family layout, whose root
 * must be a ConstraintLayout. The one-argument inflate defers to the three-argument inflate, which
 * inflates the layout and passes the root to bind. bind looks up each id in a fixed order and
 * constructs the binding only once all are found, so every public field is non-null. The first id
 * that is absent ends the search with a NullPointerException naming it. The private constructor is
 * the only writer of the final fields.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.TitleView;

public final class ActivityCreateFamilyBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Material ShapeableImageView, so the lookup in bind casts to that class and rejects a plain
   * ImageView with this id.
   */
  @NonNull
  public final ShapeableImageView avatarIv;

  @NonNull
  public final View bottomSpaceView;

  /**
   * Typed as the project's LoadingButton; any other class under this id fails the cast in bind.
   */
  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final EditText etFamilyBadge;

  @NonNull
  public final EditText etFamilyIntro;

  @NonNull
  public final EditText etFamilyName;

  @NonNull
  public final FamilyBadgeView familyBadge;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgCamera;

  /**
   * Also a ConstraintLayout, like the root, but it is a separate child view. Code that needs the
   * outer layout must use getRoot, not this field.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvFamilyBadge;

  @NonNull
  public final TextView tvFamilyIntro;

  @NonNull
  public final TextView tvFamilyIntroLength;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvFamilyNameLength;

  @NonNull
  public final TextView tvUploadAvatar;

  /**
   * Private: only bind calls it, after every lookup has produced a non-null view.
   */
  private ActivityCreateFamilyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarIv, @NonNull View bottomSpaceView,
      @NonNull LoadingButton btnSubmit, @NonNull EditText etFamilyBadge,
      @NonNull EditText etFamilyIntro, @NonNull EditText etFamilyName,
      @NonNull FamilyBadgeView familyBadge, @NonNull ImageView imgBackground,
      @NonNull ImageView imgCamera, @NonNull ConstraintLayout layoutContent,
      @NonNull ScrollView scrollView, @NonNull View spaceView, @NonNull TitleView titleView,
      @NonNull TextView tvFamilyBadge, @NonNull TextView tvFamilyIntro,
      @NonNull TextView tvFamilyIntroLength, @NonNull TextView tvFamilyName,
      @NonNull TextView tvFamilyNameLength, @NonNull TextView tvUploadAvatar) {
    // Only stores references; no view state is changed, so building the binding has no visible
    // effect.
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.bottomSpaceView = bottomSpaceView;
    this.btnSubmit = btnSubmit;
    this.etFamilyBadge = etFamilyBadge;
    this.etFamilyIntro = etFamilyIntro;
    this.etFamilyName = etFamilyName;
    this.familyBadge = familyBadge;
    this.imgBackground = imgBackground;
    this.imgCamera = imgCamera;
    this.layoutContent = layoutContent;
    this.scrollView = scrollView;
    this.spaceView = spaceView;
    this.titleView = titleView;
    this.tvFamilyBadge = tvFamilyBadge;
    this.tvFamilyIntro = tvFamilyIntro;
    this.tvFamilyIntroLength = tvFamilyIntroLength;
    this.tvFamilyName = tvFamilyName;
    this.tvFamilyNameLength = tvFamilyNameLength;
    this.tvUploadAvatar = tvUploadAvatar;
  }

  /**
   * Covariant return of ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams until a
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false. The parent is used only to derive LayoutParams, and
    // attaching happens below, so the return value is the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_create_family, parent, false);
    // A true flag requires a non-null parent; otherwise parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateFamilyBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each null lookup breaks out of this labelled block with id still holding the failed id. The
    // only other exit is the return at the end, reached only when all nineteen views exist.
    missingId: {
      id = R.id.avatarIv;
      ShapeableImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.bottom_space_view;
      View bottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      LoadingButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_family_badge;
      EditText etFamilyBadge = ViewBindings.findChildViewById(rootView, id);
      if (etFamilyBadge == null) {
        break missingId;
      }

      id = R.id.et_family_intro;
      EditText etFamilyIntro = ViewBindings.findChildViewById(rootView, id);
      if (etFamilyIntro == null) {
        break missingId;
      }

      id = R.id.et_family_name;
      EditText etFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (etFamilyName == null) {
        break missingId;
      }

      // Example: every view up to et_family_name is present but family_badge is absent. This
      // lookup returns null, the break leaves id equal to R.id.family_badge, and the message names
      // that entry. The twelve lookups after it never run.
      id = R.id.family_badge;
      FamilyBadgeView familyBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyBadge == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.img_camera;
      ImageView imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
        break missingId;
      }

      id = R.id.layout_content;
      // Assigning to a typed local inserts a cast, so a view under this id that is not a
      // ConstraintLayout throws ClassCastException instead of being reported as missing.
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_family_badge;
      TextView tvFamilyBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyBadge == null) {
        break missingId;
      }

      id = R.id.tv_family_intro;
      TextView tvFamilyIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyIntro == null) {
        break missingId;
      }

      id = R.id.tv_family_intro_length;
      TextView tvFamilyIntroLength = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyIntroLength == null) {
        break missingId;
      }

      id = R.id.tv_family_name;
      TextView tvFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyName == null) {
        break missingId;
      }

      id = R.id.tv_family_name_length;
      TextView tvFamilyNameLength = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyNameLength == null) {
        break missingId;
      }

      id = R.id.tv_upload_avatar;
      TextView tvUploadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadAvatar == null) {
        break missingId;
      }

      // The root cast runs only after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityCreateFamilyBinding((ConstraintLayout) rootView, avatarIv, bottomSpaceView,
          btnSubmit, etFamilyBadge, etFamilyIntro, etFamilyName, familyBadge, imgBackground,
          imgCamera, layoutContent, scrollView, spaceView, titleView, tvFamilyBadge, tvFamilyIntro,
          tvFamilyIntroLength, tvFamilyName, tvFamilyNameLength, tvUploadAvatar);
    }
    // Resources.getResourceName gives the package:type/entry form of the id. It throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked and thrown before any instance exists, so callers never receive a binding with a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
