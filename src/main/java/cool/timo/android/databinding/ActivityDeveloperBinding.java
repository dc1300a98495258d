/*
 * Holds references to the six required views of the activity_developer layout, whose root is a
 * RelativeLayout. The inflate methods build the tree from that layout and pass it to bind, and
 * bind also accepts an existing tree. bind looks up each view by id in field order. It either
 * throws a NullPointerException naming the first view that is absent or hands all six to the
 * private constructor.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;

public final class ActivityDeveloperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final LoadingButton btnReset;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final TextView searchTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText userIdEt;

  /**
   * Only bind calls this, and only after each argument has been checked for null.
   */
  private ActivityDeveloperBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgIv,
      @NonNull LoadingButton btnReset, @NonNull LinearLayout layoutUser,
      @NonNull TextView searchTv, @NonNull Toolbar toolbar, @NonNull EditText userIdEt) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.btnReset = btnReset;
    this.layoutUser = layoutUser;
    this.searchTv = searchTv;
    this.toolbar = toolbar;
    this.userIdEt = userIdEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeveloperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeveloperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here, because the inflater would otherwise return parent instead of the
    // new root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_developer, parent, false);
    // A true attachToParent with a null parent fails at this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeveloperBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of the checks decides which id is reported: if both btn_reset and toolbar are
    // missing, the message names btn_reset.
    missingId: {
      id = R.id.bgIv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      LoadingButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.layout_user;
      LinearLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.searchTv;
      TextView searchTv = ViewBindings.findChildViewById(rootView, id);
      if (searchTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userIdEt;
      EditText userIdEt = ViewBindings.findChildViewById(rootView, id);
      if (userIdEt == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityDeveloperBinding((RelativeLayout) rootView, bgIv, btnReset, layoutUser,
          searchTv, toolbar, userIdEt);
    }
    // The message is built from the resource name of the id that was current when the block was
    // left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
