/*
 * Holds typed references to the views of the activity_edit_song layout, whose root is a
 * ConstraintLayout. inflate builds the tree and delegates to bind. bind finds nine child views by
 * id and constructs the instance only when all nine are present; otherwise it throws, naming the
 * first absent one. The result exposes the views as non-null public fields, and getRoot returns
 * the root passed to bind.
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

public final class ActivityEditSongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnAdd;

  @NonNull
  public final LoadingButton btnConfirm;

  /**
   * A ConstraintLayout Group, which has no content of its own and applies its visibility to the
   * views it references.
   */
  @NonNull
  public final Group groupEmpty;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final RecyclerView rvSongs;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind, once all nine lookups have succeeded.
   */
  private ActivityEditSongBinding(@NonNull ConstraintLayout rootView, @NonNull LoadingButton btnAdd,
      @NonNull LoadingButton btnConfirm, @NonNull Group groupEmpty, @NonNull ImageView imgAdd,
      @NonNull ImageView imgBack, @NonNull ImageView imgEmpty, @NonNull RecyclerView rvSongs,
      @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnConfirm = btnConfirm;
    this.groupEmpty = groupEmpty;
    this.imgAdd = imgAdd;
    this.imgBack = imgBack;
    this.imgEmpty = imgEmpty;
    this.rvSongs = rvSongs;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root's layout parameters are not resolved against a
   * container.
   */
  @NonNull
  public static ActivityEditSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout parameters while the explicit addView
    // below decides attachment; attachToParent true with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.activity_edit_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order of the fields and stop at the first null. For example, if imgBack is
   * absent, btnAdd through imgAdd are found, id holds R.id.img_back, and none of the later views
   * is searched for.
   */
  @NonNull
  public static ActivityEditSongBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_add;
      LoadingButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      LoadingButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.group_empty;
      Group groupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupEmpty == null) {
        break missingId;
      }

      id = R.id.img_add;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityEditSongBinding((ConstraintLayout) rootView, btnAdd, btnConfirm,
          groupEmpty, imgAdd, imgBack, imgEmpty, rvSongs, tvEmpty, tvTitle);
    }
    // Runs only after a break, with id still set to the missing view's id; getResourceName
    // converts it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
