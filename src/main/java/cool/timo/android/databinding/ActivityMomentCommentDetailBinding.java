/*
 * Binds activity_moment_comment_detail: six direct child views plus an included keyboard layout,
 * kept as a nested LayoutMomentCommentKeyboardsBinding rather than as a raw view. bind looks the
 * ids up in order. As soon as layout_keyboard is found, it hands that view to the nested binding's
 * bind before going on to refresh_layout, rv_moment and tv_title. A missing id ends the search
 * with a NullPointerException naming it. When all are present, the private constructor stores
 * every reference on the ConstraintLayout-rooted object.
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

public final class ActivityMomentCommentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgMore;

  /**
   * The included layout is exposed only as its own binding object. This class keeps no separate
   * field for the view found under layout_keyboard.
   */
  @NonNull
  public final LayoutMomentCommentKeyboardsBinding layoutKeyboard;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMoment;

  @NonNull
  public final TextView tvTitle;

  private ActivityMomentCommentDetailBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityMomentCommentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMomentCommentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is this layout's ConstraintLayout. Attaching, when asked,
    // happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_moment_comment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMomentCommentDetailBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id reported in the exception.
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
      // Looked up as a plain View; typing its contents is left to the nested binding's bind,
      // called next.
      View layoutKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeyboard == null) {
        break missingId;
      }
      // Runs before the remaining lookups. The nested binding is therefore created even when a
      // later id such as tv_title turns out to be missing and this object is never built.
      LayoutMomentCommentKeyboardsBinding binding_layoutKeyboard = LayoutMomentCommentKeyboardsBinding.bind(layoutKeyboard);

      // The resource id is refresh_layout while the field is refreshLayout, so renaming the id in
      // the layout means changing this line too.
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

      return new ActivityMomentCommentDetailBinding((ConstraintLayout) rootView, footer, imgBack,
          imgMore, binding_layoutKeyboard, refreshLayout, rvMoment, tvTitle);
    }
    // Example: with footer and img_back present but img_more absent, the block breaks with id =
    // R.id.img_more and the nested keyboard binding is never created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
