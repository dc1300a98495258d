/*
 * Wraps the activity_moment_detail layout in an immutable object that holds a typed, non-null
 * reference to each required child view. Both inflate overloads end in bind, which looks the
 * children up by id in a fixed order and either builds the binding or throws for the first id it
 * cannot find. The keyboard area is wrapped in its own LayoutMomentCommentKeyboardsBinding, so its
 * inner views are checked inside the same bind call.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cool.timo.android.R;

public final class ActivityMomentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final LayoutMomentCommentKeyboardsBinding layoutKeyboard;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMoment;

  @NonNull
  public final TextView tvTitle;

  private ActivityMomentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClassicsFooter footer, @NonNull ImageView imgBack, @NonNull ImageView imgMore,
      @NonNull LayoutMomentCommentKeyboardsBinding layoutKeyboard,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvMoment,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.footer = footer;
    this.imgBack = imgBack;
    this.imgMore = imgMore;
    this.layoutKeyboard = layoutKeyboard;
    this.refreshLayout = refreshLayout;
    this.rvMoment = rvMoment;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMomentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMomentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added below, so this method decides
    // when to attach it. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_moment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMomentDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.layout_keyboard;
      View layoutKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeyboard == null) {
        break missingId;
      }
      // The nested bind throws for any missing child of the keyboard layout, so such a failure
      // surfaces here, before refresh_layout is checked.
      LayoutMomentCommentKeyboardsBinding binding_layoutKeyboard = LayoutMomentCommentKeyboardsBinding.bind(layoutKeyboard);

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_moment;
      RecyclerView rvMoment = ViewBindings.findChildViewById(rootView, id);
      if (rvMoment == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout. It runs
      // only after every lookup has succeeded.
      return new ActivityMomentDetailBinding((ConstraintLayout) rootView, footer, imgBack, imgMore,
          binding_layoutKeyboard, refreshLayout, rvMoment, tvTitle);
    }
    // Reached only by a break, so id holds the first missing id. If footer and img_back are found
    // but img_more is not, the message names img_more and the views found so far are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
