/*
 * Binds the activity_add_song layout to ten required views under a ConstraintLayout root: a
 * LoadingButton, two ConstraintLayout Group helpers, three ImageViews, a RecyclerView and three
 * TextViews. inflate builds the tree and hands its root to bind, which resolves each id in turn.
 * bind either returns a fully populated binding or throws a NullPointerException naming the first
 * missing view.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;

public final class ActivityAddSongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnAdd;

  /**
   * A Group is a helper view whose visibility is applied to the views it references, so toggling
   * this one field shows or hides its set together.
   */
  @NonNull
  public final Group groupAction;

  /**
   * Works the same way as groupAction; the two Groups are independent fields, and nothing here
   * keeps their visibilities in step.
   */
  @NonNull
  public final Group groupEmpty;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final ImageView imgSelectAll;

  /**
   * bind only locates the RecyclerView; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView rvSongs;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvTitle;

  private ActivityAddSongBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnAdd, @NonNull Group groupAction, @NonNull Group groupEmpty,
      @NonNull ImageView imgBack, @NonNull ImageView imgEmpty, @NonNull ImageView imgSelectAll,
      @NonNull RecyclerView rvSongs, @NonNull TextView tvEmpty, @NonNull TextView tvSelectAll,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.groupAction = groupAction;
    this.groupEmpty = groupEmpty;
    this.imgBack = imgBack;
    this.imgEmpty = imgEmpty;
    this.imgSelectAll = imgSelectAll;
    this.rvSongs = rvSongs;
    this.tvEmpty = tvEmpty;
    this.tvSelectAll = tvSelectAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view; the parent, if any, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.activity_add_song, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddSongBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in id order: btn_add, group_action and group_empty, then the images, rv_songs
    // and the text views. With group_empty and tv_title both missing, group_empty is the one
    // reported.
    missingId: {
      id = R.id.btn_add;
      LoadingButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.group_action;
      // A Group is itself a View with an id, so it is found and null-checked like any other child.
      Group groupAction = ViewBindings.findChildViewById(rootView, id);
      if (groupAction == null) {
        break missingId;
      }

      id = R.id.group_empty;
      Group groupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupEmpty == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.img_select_all;
      ImageView imgSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectAll == null) {
        break missingId;
      }

      id = R.id.rv_songs;
      RecyclerView rvSongs = ViewBindings.findChildViewById(rootView, id);
      if (rvSongs == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All ten lookups succeeded; the cast throws ClassCastException if the layout's root is not
      // a ConstraintLayout.
      return new ActivityAddSongBinding((ConstraintLayout) rootView, btnAdd, groupAction,
          groupEmpty, imgBack, imgEmpty, imgSelectAll, rvSongs, tvEmpty, tvSelectAll, tvTitle);
    }
    // id holds the failing step's value, so the message carries that view's package-qualified
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
