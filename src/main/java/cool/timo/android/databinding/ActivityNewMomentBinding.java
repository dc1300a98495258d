/*
 * Binds the activity_new_moment layout to an immutable object that holds its text input, image
 * views and labels as typed, non-null fields. inflate builds the view tree, optionally adds it to
 * a parent, and hands it to bind, which looks up the ten required children by id in declaration
 * order. A missing child stops the search and produces a NullPointerException naming that id;
 * otherwise the private constructor stores every view.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircleImageView;

public final class ActivityNewMomentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etMoment;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final ImageView imgChange;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ShapeableImageView imgPhoto;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgSend;

  @NonNull
  public final TextView tvLength;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only source of instances. Arguments arrive in the order bind resolves
   * them.
   */
  private ActivityNewMomentBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etMoment,
      @NonNull CircleImageView imgAvatar, @NonNull ImageView imgChange, @NonNull ImageView imgClose,
      @NonNull ShapeableImageView imgPhoto, @NonNull ImageView imgPlay, @NonNull ImageView imgSend,
      @NonNull TextView tvLength, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etMoment = etMoment;
    this.imgAvatar = imgAvatar;
    this.imgChange = imgChange;
    this.imgClose = imgClose;
    this.imgPhoto = imgPhoto;
    this.imgPlay = imgPlay;
    this.imgSend = imgSend;
    this.tvLength = tvLength;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewMomentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added below only on request. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_new_moment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewMomentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_moment;
      EditText etMoment = ViewBindings.findChildViewById(rootView, id);
      if (etMoment == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      // The generic lookup casts at this assignment, so a view under img_avatar that is not a
      // CircleImageView throws ClassCastException rather than breaking out.
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_change;
      ImageView imgChange = ViewBindings.findChildViewById(rootView, id);
      if (imgChange == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_photo;
      // Typed as ShapeableImageView, while img_avatar is a CircleImageView. Each id has to carry
      // the class its field declares.
      ShapeableImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.img_play;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.img_send;
      ImageView imgSend = ViewBindings.findChildViewById(rootView, id);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.tv_length;
      TextView tvLength = ViewBindings.findChildViewById(rootView, id);
      if (tvLength == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed. The root cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityNewMomentBinding((ConstraintLayout) rootView, etMoment, imgAvatar,
          imgChange, imgClose, imgPhoto, imgPlay, imgSend, tvLength, tvTime, tvTitle);
    }
    // id holds the failed lookup. If et_moment through img_send are found but tv_length is absent,
    // the message names tv_length and the seven views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
