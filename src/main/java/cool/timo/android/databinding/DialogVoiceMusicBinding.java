/*
 * Connects the dialog_voice_music layout to 25 typed, final view fields. inflate builds the view
 * tree and hands its root to bind. bind resolves each required child in a fixed order and
 * constructs the binding only when all are present; otherwise it throws with the name of the first
 * id not found. Callers then read the public fields and getRoot, and nothing is looked up again
 * after construction.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.CircularProgressBar;
import cool.timo.android.inner.view.LoadingButton;

/**
 * The constructor is private and only bind calls it, after every lookup has returned a view. Each
 * public field is therefore non-null for the binding's whole life.
 */
public final class DialogVoiceMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LoadingButton btnAdd;

  /**
   * groupAction, groupAdd, groupList and groupVolume are ConstraintLayout Groups. Visibility set
   * on one is applied to all the views it references, so each toggles its set of views as a unit.
   */
  @NonNull
  public final Group groupAction;

  @NonNull
  public final Group groupAdd;

  @NonNull
  public final Group groupList;

  @NonNull
  public final Group groupVolume;

  @NonNull
  public final ImageView imgAction;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgLastSong;

  @NonNull
  public final ImageView imgMode;

  @NonNull
  public final ImageView imgMusic;

  @NonNull
  public final ImageView imgNextSong;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgVolume;

  /**
   * Typed only as View, so any view class carrying this id satisfies the lookup; the same holds
   * for navBarView.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View navBarView;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSongs;

  @NonNull
  public final TextView tvAddTips;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SeekBar volumeBar;

  /**
   * The parameter order must line up with the call in bind. Many parameters share a type, so a
   * reordering would still compile but would put the wrong view in a field.
   */
  private DialogVoiceMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull LoadingButton btnAdd,
      @NonNull Group groupAction, @NonNull Group groupAdd, @NonNull Group groupList,
      @NonNull Group groupVolume, @NonNull ImageView imgAction, @NonNull ImageView imgClose,
      @NonNull ImageView imgLastSong, @NonNull ImageView imgMode, @NonNull ImageView imgMusic,
      @NonNull ImageView imgNextSong, @NonNull ImageView imgPlay, @NonNull ImageView imgVolume,
      @NonNull View line, @NonNull View navBarView, @NonNull CircularProgressBar progressBar,
      @NonNull RecyclerView rvSongs, @NonNull TextView tvAddTips, @NonNull TextView tvEdit,
      @NonNull TextView tvMode, @NonNull TextView tvPlay, @NonNull TextView tvSongName,
      @NonNull TextView tvTitle, @NonNull SeekBar volumeBar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnAdd = btnAdd;
    this.groupAction = groupAction;
    this.groupAdd = groupAdd;
    this.groupList = groupList;
    this.groupVolume = groupVolume;
    this.imgAction = imgAction;
    this.imgClose = imgClose;
    this.imgLastSong = imgLastSong;
    this.imgMode = imgMode;
    this.imgMusic = imgMusic;
    this.imgNextSong = imgNextSong;
    this.imgPlay = imgPlay;
    this.imgVolume = imgVolume;
    this.line = line;
    this.navBarView = navBarView;
    this.progressBar = progressBar;
    this.rvSongs = rvSongs;
    this.tvAddTips = tvAddTips;
    this.tvEdit = tvEdit;
    this.tvMode = tvMode;
    this.tvPlay = tvPlay;
    this.tvSongName = tvSongName;
    this.tvTitle = tvTitle;
    this.volumeBar = volumeBar;
  }

  /**
   * Narrows ViewBinding's return type to ConstraintLayout, so callers need no cast to use the root
   * as one.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_* attributes on the layout's root are dropped. Prefer the
   * three-argument form when the root is placed in a known container.
   */
  @NonNull
  public static DialogVoiceMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the optional add below is done separately.
    // Passing attachToParent as true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_voice_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains every required id, and the root must be a
   * ConstraintLayout. findChildViewById looks only below the root. A root that is not a ViewGroup
   * yields null on the first lookup, and bottom_layout is reported as missing.
   */
  @NonNull
  public static DialogVoiceMusicBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // id is written before each search, and the block ends in a return, so reaching the code after
    // it means a break ran with id naming the missing view. Example: if bottom_layout through
    // img_mode are found but img_music is not, id holds R.id.img_music, and that name appears in
    // the exception.
    missingId: {
      id = R.id.bottom_layout;
      // A view found with this id but of another class fails with ClassCastException at this
      // assignment, not with the missing-view error.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_add;
      LoadingButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.group_action;
      Group groupAction = ViewBindings.findChildViewById(rootView, id);
      if (groupAction == null) {
        break missingId;
      }

      id = R.id.group_add;
      Group groupAdd = ViewBindings.findChildViewById(rootView, id);
      if (groupAdd == null) {
        break missingId;
      }

      id = R.id.group_list;
      Group groupList = ViewBindings.findChildViewById(rootView, id);
      if (groupList == null) {
        break missingId;
      }

      id = R.id.group_volume;
      Group groupVolume = ViewBindings.findChildViewById(rootView, id);
      if (groupVolume == null) {
        break missingId;
      }

      id = R.id.img_action;
      ImageView imgAction = ViewBindings.findChildViewById(rootView, id);
      if (imgAction == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_last_song;
      ImageView imgLastSong = ViewBindings.findChildViewById(rootView, id);
      if (imgLastSong == null) {
        break missingId;
      }

      id = R.id.img_mode;
      ImageView imgMode = ViewBindings.findChildViewById(rootView, id);
      if (imgMode == null) {
        break missingId;
      }

      id = R.id.img_music;
      ImageView imgMusic = ViewBindings.findChildViewById(rootView, id);
      if (imgMusic == null) {
        break missingId;
      }

      id = R.id.img_next_song;
      ImageView imgNextSong = ViewBindings.findChildViewById(rootView, id);
      if (imgNextSong == null) {
        break missingId;
      }

      id = R.id.img_play;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.img_volume;
      ImageView imgVolume = ViewBindings.findChildViewById(rootView, id);
      if (imgVolume == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nav_bar_view;
      View navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_songs;
      RecyclerView rvSongs = ViewBindings.findChildViewById(rootView, id);
      if (rvSongs == null) {
        break missingId;
      }

      id = R.id.tv_add_tips;
      TextView tvAddTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTips == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.volume_bar;
      SeekBar volumeBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeBar == null) {
        break missingId;
      }

      // The cast runs only after all 25 lookups succeed, so a missing child is reported ahead of a
      // wrong root type. A root that is not a ConstraintLayout throws ClassCastException here.
      return new DialogVoiceMusicBinding((ConstraintLayout) rootView, bottomLayout, btnAdd,
          groupAction, groupAdd, groupList, groupVolume, imgAction, imgClose, imgLastSong, imgMode,
          imgMusic, imgNextSong, imgPlay, imgVolume, line, navBarView, progressBar, rvSongs,
          tvAddTips, tvEdit, tvMode, tvPlay, tvSongName, tvTitle, volumeBar);
    }
    // Converts the int id to its package:type/entry name for a readable message. getResourceName
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named; ids after it in lookup order are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
