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

import com.github.chrisbanes.photoview.PhotoView;

import cool.timo.android.R;

/**
 * The type Activity preview photo binding.
 */
public final class ActivityPreviewPhotoBinding implements ViewBinding {
  /**
   * Kept typed as ConstraintLayout so getRoot can return it without a cast; bind casts the
   * inflated root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Bottom mask view.
   */
  @NonNull
  public final View bottomMaskView;

  /**
   * The Img close.
   */
  @NonNull
  public final ImageView imgClose;

  /**
   * The Nav view.
   */
  @NonNull
  public final View navView;

  /**
   * The Photo view.
   */
  @NonNull
  public final PhotoView photoView;

  /**
   * The Second mask view.
   */
  @NonNull
  public final View secondMaskView;

  /**
   * The Space view.
   */
  @NonNull
  public final View spaceView;

  /**
   * The Top mask view.
   */
  @NonNull
  public final View topMaskView;

  /**
   * The Tv send.
   */
  @NonNull
  public final TextView tvSend;

  /**
   * Private, so instances come only from bind. Bind checks every child view before calling this,
   * which keeps every public field non-null.
   */
  private ActivityPreviewPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomMaskView, @NonNull ImageView imgClose, @NonNull View navView,
      @NonNull PhotoView photoView, @NonNull View secondMaskView, @NonNull View spaceView,
      @NonNull View topMaskView, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.bottomMaskView = bottomMaskView;
    this.imgClose = imgClose;
    this.navView = navView;
    this.photoView = photoView;
    this.secondMaskView = secondMaskView;
    this.spaceView = spaceView;
    this.topMaskView = topMaskView;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate activity preview photo binding.
   *
   * @param inflater the inflater
   * @return the activity preview photo binding
   */
  @NonNull
  public static ActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate activity preview photo binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the activity preview photo binding
   */
  @NonNull
  public static ActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies layout
    // params, and bind receives the layout's own root rather than the parent. Passing true would
    // return the parent and break the cast in bind.
    View root = inflater.inflate(R.layout.activity_preview_photo, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind activity preview photo binding.
   *
   * @param rootView the root view
   * @return the activity preview photo binding
   */
  @NonNull
  public static ActivityPreviewPhotoBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the first view that was not
    // found.
    int id;
    missingId: {
      // Lookups run in this order. If several views are absent, only the first in this sequence is
      // reported.
      id = R.id.bottom_mask_view;
      View bottomMaskView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMaskView == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.nav_view;
      View navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.secondMaskView;
      View secondMaskView = ViewBindings.findChildViewById(rootView, id);
      if (secondMaskView == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.topMaskView;
      View topMaskView = ViewBindings.findChildViewById(rootView, id);
      if (topMaskView == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The root view itself must be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPreviewPhotoBinding((ConstraintLayout) rootView, bottomMaskView, imgClose,
          navView, photoView, secondMaskView, spaceView, topMaskView, tvSend);
    }
    // Reached only through a break. The numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
