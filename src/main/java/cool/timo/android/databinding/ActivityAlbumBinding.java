/*
 * Gives typed access to the nine child views of the activity_album layout, whose root must be a
 * ConstraintLayout. inflate builds the layout and passes the root to bind, which can also be used
 * alone on an already inflated view. bind looks up each id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ActivityAlbumBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final FrameLayout layoutAlbum;

  @NonNull
  public final View maskView;

  /**
   * rvAlbum and rvPhoto share the RecyclerView type and differ only by id. No adapter or layout
   * manager is set here, so callers must configure both.
   */
  @NonNull
  public final RecyclerView rvAlbum;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final View spaceView;

  @NonNull
  public final View titleBackground;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only route to an instance is bind after all nine lookups succeed.
   */
  private ActivityAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgArrow,
      @NonNull ImageView imgClose, @NonNull FrameLayout layoutAlbum, @NonNull View maskView,
      @NonNull RecyclerView rvAlbum, @NonNull RecyclerView rvPhoto, @NonNull View spaceView,
      @NonNull View titleBackground, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.imgClose = imgClose;
    this.layoutAlbum = layoutAlbum;
    this.maskView = maskView;
    this.rvAlbum = rvAlbum;
    this.rvPhoto = rvPhoto;
    this.spaceView = spaceView;
    this.titleBackground = titleBackground;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no LayoutParams until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for LayoutParams; attaching is always done
    // separately. This keeps the returned view equal to the layout root.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the lookup that returned null. For example, a missing maskView
    // stops the search at the fourth id, and rv_album and the later ids are not checked.
    missingId: {
      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_album;
      FrameLayout layoutAlbum = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbum == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.rv_album;
      RecyclerView rvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbum == null) {
        break missingId;
      }

      id = R.id.rv_photo;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.titleBackground;
      View titleBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleBackground == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all lookups, so a root of the wrong class
      // surfaces as ClassCastException rather than as a missing-view error.
      return new ActivityAlbumBinding((ConstraintLayout) rootView, imgArrow, imgClose, layoutAlbum,
          maskView, rvAlbum, rvPhoto, spaceView, titleBackground, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
