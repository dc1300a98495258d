/*
 * Binds the eight child views of activity_invite_friend to final fields beside its LinearLayout
 * root: two ImageViews, two RecyclerViews, two TextViews, a LinearLayout and a TitleView. The
 * inflate overloads create the view tree and hand its root to bind. bind resolves the ids one
 * after another and reaches the private constructor only when all eight were found. A failed
 * lookup stops the search at that id, so later ids are never looked up.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.TitleView;

public final class ActivityInviteFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView imgContact;

  @NonNull
  public final ImageView imgInvite;

  @NonNull
  public final RecyclerView rvContact;

  @NonNull
  public final RecyclerView shareChannelRv;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvOpen;

  private ActivityInviteFriendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull ImageView imgContact,
      @NonNull ImageView imgInvite, @NonNull RecyclerView rvContact,
      @NonNull RecyclerView shareChannelRv, @NonNull TitleView titleView,
      @NonNull TextView tvEmpty, @NonNull TextView tvOpen) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.imgContact = imgContact;
    this.imgInvite = imgInvite;
    this.rvContact = rvContact;
    this.shareChannelRv = shareChannelRv;
    this.titleView = titleView;
    this.tvEmpty = tvEmpty;
    this.tvOpen = tvOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. With attaching it would
    // return parent itself, and bind would be handed the parent instead of the layout root.
    View root = inflater.inflate(R.layout.activity_invite_friend, parent, false);
    // Attaching after inflation gives the same tree as attaching during it, while root still
    // refers to the layout's top view. parent must not be null in this case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id reported in the exception.
    int id;
    // Order matters for the error message. The block checks ids in field order, so with both
    // img_invite and tv_open missing, the exception reports img_invite.
    missingId: {
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.img_contact;
      ImageView imgContact = ViewBindings.findChildViewById(rootView, id);
      if (imgContact == null) {
        break missingId;
      }

      id = R.id.img_invite;
      ImageView imgInvite = ViewBindings.findChildViewById(rootView, id);
      if (imgInvite == null) {
        break missingId;
      }

      id = R.id.rv_contact;
      RecyclerView rvContact = ViewBindings.findChildViewById(rootView, id);
      if (rvContact == null) {
        break missingId;
      }

      id = R.id.shareChannelRv;
      RecyclerView shareChannelRv = ViewBindings.findChildViewById(rootView, id);
      if (shareChannelRv == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top view is a LinearLayout. Any other view passed
      // to bind throws ClassCastException here, after all eight lookups.
      return new ActivityInviteFriendBinding((LinearLayout) rootView, emptyLayout, imgContact,
          imgInvite, rvContact, shareChannelRv, titleView, tvEmpty, tvOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
