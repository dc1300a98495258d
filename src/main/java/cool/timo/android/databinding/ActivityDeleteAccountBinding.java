/*
 * Holds direct references to the views of the activity_delete_account layout, so callers skip
 * repeated id lookups. Callers either inflate the layout with one of the two inflate methods,
 * which pass the new tree to bind, or call bind on a tree they already have. bind looks up twelve
 * required views by id in a fixed order. It throws a NullPointerException naming the first one
 * that is absent, and otherwise passes them all to the private constructor, whose final fields
 * never change after that. getRoot returns the LinearLayout that bind received.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.TitleView;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  /**
   * The view that bind was given, kept as a LinearLayout; only getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton btnConfirm;

  @NonNull
  public final LinearLayout editReasonLayout;

  @NonNull
  public final EditText etDelete;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final LinearLayout layoutDelete;

  @NonNull
  public final LinearLayout layoutReason;

  @NonNull
  public final RecyclerView rvReason;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDeleteDesc;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvReasonSize;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked that
   * none of the twelve views is null.
   */
  private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton btnConfirm, @NonNull LinearLayout editReasonLayout,
      @NonNull EditText etDelete, @NonNull EditText etReason, @NonNull LinearLayout layoutDelete,
      @NonNull LinearLayout layoutReason, @NonNull RecyclerView rvReason,
      @NonNull TitleView titleView, @NonNull TextView tvCancel, @NonNull TextView tvDeleteDesc,
      @NonNull TextView tvProtocol, @NonNull TextView tvReasonSize) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.editReasonLayout = editReasonLayout;
    this.etDelete = etDelete;
    this.etReason = etReason;
    this.layoutDelete = layoutDelete;
    this.layoutReason = layoutReason;
    this.rvReason = rvReason;
    this.titleView = titleView;
    this.tvCancel = tvCancel;
    this.tvDeleteDesc = tvDeleteDesc;
    this.tvProtocol = tvProtocol;
    this.tvReasonSize = tvReasonSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and attaches nothing, so the root's layout_ attributes have no
    // parent to turn them into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams for the root, but attach is
    // always false. With attach true, inflate would return parent rather than the new root, and
    // bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run in this order, so if both et_delete and tv_cancel are absent the error names
    // et_delete.
    missingId: {
      id = R.id.btn_confirm;
      LoadingButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.edit_reason_layout;
      LinearLayout editReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (editReasonLayout == null) {
        break missingId;
      }

      id = R.id.et_delete;
      EditText etDelete = ViewBindings.findChildViewById(rootView, id);
      if (etDelete == null) {
        break missingId;
      }

      id = R.id.et_reason;
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      LinearLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.layout_reason;
      LinearLayout layoutReason = ViewBindings.findChildViewById(rootView, id);
      if (layoutReason == null) {
        break missingId;
      }

      id = R.id.rv_reason;
      RecyclerView rvReason = ViewBindings.findChildViewById(rootView, id);
      if (rvReason == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete_desc;
      TextView tvDeleteDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteDesc == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_reason_size;
      TextView tvReasonSize = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonSize == null) {
        break missingId;
      }

      // This is reached only after all twelve lookups succeed. The cast throws ClassCastException
      // if the given root is not a LinearLayout.
      return new ActivityDeleteAccountBinding((LinearLayout) rootView, btnConfirm,
          editReasonLayout, etDelete, etReason, layoutDelete, layoutReason, rvReason, titleView,
          tvCancel, tvDeleteDesc, tvProtocol, tvReasonSize);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, for example one
    // ending in id/tv_cancel when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
