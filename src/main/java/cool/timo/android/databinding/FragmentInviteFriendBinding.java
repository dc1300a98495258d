/*
 * Binds the invite-friend screen's view tree. inflate builds R.layout.fragment_invite_friend, and
 * bind looks up five views, two of them RecyclerViews, under a RelativeLayout root. The lookups
 * run in a fixed order, and the first missing id ends the search with a NullPointerException
 * carrying that id's resource name, so any binding returned has every field set.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class FragmentInviteFriendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * shareChannelRv and shareRecentChatRv share the RecyclerView type, so bind tells them apart
   * only by id; swapping the ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final RecyclerView shareChannelRv;

  @NonNull
  public final RecyclerView shareRecentChatRv;

  private FragmentInviteFriendBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull TextView emptyTv,
      @NonNull FrameLayout loadingView, @NonNull RecyclerView shareChannelRv,
      @NonNull RecyclerView shareRecentChatRv) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyTv = emptyTv;
    this.loadingView = loadingView;
    this.shareChannelRv = shareChannelRv;
    this.shareRecentChatRv = shareRecentChatRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invite_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteFriendBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was absent.
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyTv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.shareChannelRv;
      RecyclerView shareChannelRv = ViewBindings.findChildViewById(rootView, id);
      if (shareChannelRv == null) {
        break missingId;
      }

      id = R.id.shareRecentChatRv;
      RecyclerView shareRecentChatRv = ViewBindings.findChildViewById(rootView, id);
      if (shareRecentChatRv == null) {
        break missingId;
      }

      // The RelativeLayout cast assumes the layout's root type; a root of another type fails with
      // ClassCastException after all five views have been found.
      return new FragmentInviteFriendBinding((RelativeLayout) rootView, emptyLayout, emptyTv,
          loadingView, shareChannelRv, shareRecentChatRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with emptyLayout present but emptyTv absent, the message ends in id/emptyTv, and
    // loadingView and both lists are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
