/*
 * Gives typed access to the views of the layout_room_filter layout, which is inflated straight
 * into a required parent instead of into a root of its own. After inflation the parent itself is
 * passed to bind. bind finds thirteen child views by id in order and stores the parent, uncast, as
 * the binding's root. A binding is returned only when every lookup succeeds; otherwise a
 * NullPointerException names the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class LayoutRoomFilterBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view was handed to bind. For inflate, that is the
   * parent the layout was added to, not a view of this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imgFilter;

  @NonNull
  public final ImageView imgTitleAnimation;

  @NonNull
  public final LinearLayout layoutModeAll;

  @NonNull
  public final LinearLayout layoutModeChat;

  @NonNull
  public final LinearLayout layoutModeFamily;

  @NonNull
  public final LinearLayout layoutModeMlbb;

  /**
   * The view with id layout_room_type must be a HorizontalScrollView, or its assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final HorizontalScrollView layoutRoomType;

  @NonNull
  public final TextView tvFilterSize;

  @NonNull
  public final TextView tvModeAll;

  @NonNull
  public final TextView tvModeChat;

  @NonNull
  public final TextView tvModeFamily;

  @NonNull
  public final TextView tvModeMlbb;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes rootView as a View with no cast, so this binding does not require any particular root
   * class.
   */
  private LayoutRoomFilterBinding(@NonNull View rootView, @NonNull ImageView imgFilter,
      @NonNull ImageView imgTitleAnimation, @NonNull LinearLayout layoutModeAll,
      @NonNull LinearLayout layoutModeChat, @NonNull LinearLayout layoutModeFamily,
      @NonNull LinearLayout layoutModeMlbb, @NonNull HorizontalScrollView layoutRoomType,
      @NonNull TextView tvFilterSize, @NonNull TextView tvModeAll, @NonNull TextView tvModeChat,
      @NonNull TextView tvModeFamily, @NonNull TextView tvModeMlbb, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgFilter = imgFilter;
    this.imgTitleAnimation = imgTitleAnimation;
    this.layoutModeAll = layoutModeAll;
    this.layoutModeChat = layoutModeChat;
    this.layoutModeFamily = layoutModeFamily;
    this.layoutModeMlbb = layoutModeMlbb;
    this.layoutRoomType = layoutRoomType;
    this.tvFilterSize = tvFilterSize;
    this.tvModeAll = tvModeAll;
    this.tvModeChat = tvModeChat;
    this.tvModeFamily = tvModeFamily;
    this.tvModeMlbb = tvModeMlbb;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload. parent is required because the inflated views are added
   * directly into it, and it then serves as the binding's root.
   */
  @NonNull
  public static LayoutRoomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks parent up front, so a null fails with the message "parent" before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to parent, so
    // parent now holds them rather than a new root.
    inflater.inflate(R.layout.layout_room_filter, parent);
    // Binds parent, which after the line above contains the inflated views among its descendants.
    return bind(parent);
  }

  /**
   * Can be given any view whose descendants carry all thirteen ids; rootView is not cast.
   */
  @NonNull
  public static LayoutRoomFilterBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // The first failed lookup in this order ends the search, and later ids are not checked.
    missingId: {
      id = R.id.img_filter;
      ImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.img_title_animation;
      ImageView imgTitleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleAnimation == null) {
        break missingId;
      }

      id = R.id.layout_mode_all;
      LinearLayout layoutModeAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeAll == null) {
        break missingId;
      }

      id = R.id.layout_mode_chat;
      LinearLayout layoutModeChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeChat == null) {
        break missingId;
      }

      id = R.id.layout_mode_family;
      LinearLayout layoutModeFamily = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeFamily == null) {
        break missingId;
      }

      id = R.id.layout_mode_mlbb;
      LinearLayout layoutModeMlbb = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeMlbb == null) {
        break missingId;
      }

      id = R.id.layout_room_type;
      HorizontalScrollView layoutRoomType = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoomType == null) {
        break missingId;
      }

      id = R.id.tv_filter_size;
      TextView tvFilterSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterSize == null) {
        break missingId;
      }

      id = R.id.tv_mode_all;
      TextView tvModeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvModeAll == null) {
        break missingId;
      }

      id = R.id.tv_mode_chat;
      TextView tvModeChat = ViewBindings.findChildViewById(rootView, id);
      if (tvModeChat == null) {
        break missingId;
      }

      id = R.id.tv_mode_family;
      TextView tvModeFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvModeFamily == null) {
        break missingId;
      }

      id = R.id.tv_mode_mlbb;
      TextView tvModeMlbb = ViewBindings.findChildViewById(rootView, id);
      if (tvModeMlbb == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed as is, so getRoot returns the same object bind was given.
      return new LayoutRoomFilterBinding(rootView, imgFilter, imgTitleAnimation, layoutModeAll,
          layoutModeChat, layoutModeFamily, layoutModeMlbb, layoutRoomType, tvFilterSize,
          tvModeAll, tvModeChat, tvModeFamily, tvModeMlbb, tvTitle);
    }
    // For example, with tv_filter_size missing, id is R.id.tv_filter_size at the break, and its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
