/*
 * Wraps the dialog_master_invite layout so callers reach its tag group and view pager through
 * typed fields instead of repeated ID lookups. Either inflate overload ends in bind, which
 * resolves both children once and builds the holder. getRoot then returns the LinearLayout root
 * for the caller to show or add to a parent.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cool.timo.android.R;
import cool.timo.android.inner.view.TagGroup;

public final class DialogMasterInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TagGroup titleGroup;

  @NonNull
  public final ViewPager viewpager;

  private DialogMasterInviteBinding(@NonNull LinearLayout rootView, @NonNull TagGroup titleGroup,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.titleGroup = titleGroup;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMasterInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMasterInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become layout params for it.
    // Attaching is a separate step below, so bind always receives the inflated root and not the
    // parent.
    View root = inflater.inflate(R.layout.dialog_master_invite, parent, false);
    // Passing true with a null parent reaches parent.addView and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMasterInviteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id naming the first child that is
    // absent. For example, with title_group found and viewpager absent, the message names
    // viewpager.
    missingId: {
      id = R.id.title_group;
      TagGroup titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogMasterInviteBinding((LinearLayout) rootView, titleGroup, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
