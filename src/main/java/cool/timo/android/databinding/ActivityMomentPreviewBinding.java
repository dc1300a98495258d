/*
 * Binds the activity_moment_preview layout to an immutable object with a typed, non-null reference
 * for each of its eighteen required children, from the photo and player to the like and comment
 * counts. Both inflate overloads lead into bind, which resolves every child by id in a fixed
 * order. The first failed lookup skips the rest and becomes a NullPointerException naming that id.
 * Callers reach the root through getRoot and the children through the public final fields, which
 * never change after construction.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;
import cool.timo.android.inner.view.FoldTextView;
import cool.timo.android.inner.view.player.EmptyVideoPlayer;

public final class ActivityMomentPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgComment;

  @NonNull
  public final ImageView imgFollow;

  @NonNull
  public final ImageView imgLike;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final PhotoView photo;

  /**
   * Declared as EmptyVideoPlayer, so callers can use that class's own methods on it without
   * casting.
   */
  @NonNull
  public final EmptyVideoPlayer player;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollContent;

  /**
   * The two mask views and spaceView are stored as plain View, so only View methods are usable on
   * them without a cast.
   */
  @NonNull
  public final View secondMaskView;

  @NonNull
  public final View spaceView;

  @NonNull
  public final View topMaskView;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final FoldTextView tvContent;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvName;

  /**
   * Takes the root plus the eighteen children in the order bind resolves them and stores each
   * unchanged. It is private, so bind is the only way to build an instance.
   */
  private ActivityMomentPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ShapeableImageView imgAvatar,
      @NonNull ImageView imgClose, @NonNull ImageView imgComment, @NonNull ImageView imgFollow,
      @NonNull ImageView imgLike, @NonNull ImageView imgMore, @NonNull PhotoView photo,
      @NonNull EmptyVideoPlayer player, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollContent, @NonNull View secondMaskView, @NonNull View spaceView,
      @NonNull View topMaskView, @NonNull TextView tvCommentCount, @NonNull FoldTextView tvContent,
      @NonNull TextView tvLikeCount, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.content = content;
    this.imgAvatar = imgAvatar;
    this.imgClose = imgClose;
    this.imgComment = imgComment;
    this.imgFollow = imgFollow;
    this.imgLike = imgLike;
    this.imgMore = imgMore;
    this.photo = photo;
    this.player = player;
    this.progressBar = progressBar;
    this.scrollContent = scrollContent;
    this.secondMaskView = secondMaskView;
    this.spaceView = spaceView;
    this.topMaskView = topMaskView;
    this.tvCommentCount = tvCommentCount;
    this.tvContent = tvContent;
    this.tvLikeCount = tvLikeCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMomentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMomentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below instead of through inflate. With attachToParent true, parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_moment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMomentPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      // findChildViewById is generic, so this assignment casts the result. A view of another class
      // under this id throws ClassCastException instead of taking the missing-id path.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_comment;
      ImageView imgComment = ViewBindings.findChildViewById(rootView, id);
      if (imgComment == null) {
        break missingId;
      }

      id = R.id.img_follow;
      ImageView imgFollow = ViewBindings.findChildViewById(rootView, id);
      if (imgFollow == null) {
        break missingId;
      }

      id = R.id.img_like;
      ImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.photo;
      PhotoView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.player;
      EmptyVideoPlayer player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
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

      id = R.id.tv_comment_count;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // Looked up as FoldTextView, so the view under tv_content must be that class or a subclass
      // for the implicit cast to pass.
      FoldTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views. The cast of the root to
      // ConstraintLayout can still throw if the layout's root has another class.
      return new ActivityMomentPreviewBinding((ConstraintLayout) rootView, content, imgAvatar,
          imgClose, imgComment, imgFollow, imgLike, imgMore, photo, player, progressBar,
          scrollContent, secondMaskView, spaceView, topMaskView, tvCommentCount, tvContent,
          tvLikeCount, tvName);
    }
    // id holds the lookup that failed. If the first ten children resolve but scroll_content does
    // not, the message names scroll_content and the ten views already found are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
