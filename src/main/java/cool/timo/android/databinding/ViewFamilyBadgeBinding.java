/*
 * Binds a badge layout by inflating it straight into a required parent, which becomes the root.
 * bind finds a background View, an icon ImageView and a tag TextView under that root, in that
 * order. It throws a NullPointerException naming the first id not found.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ViewFamilyBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bgTag;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvTag;

  private ViewFamilyBadgeBinding(@NonNull View rootView, @NonNull View bgTag,
      @NonNull ImageView imgIcon, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.bgTag = bgTag;
    this.imgIcon = imgIcon;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFamilyBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" before inflation, since the inflated
    // views are added directly into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the inflated views to parent, and binding parent next makes it the root
    // returned by getRoot(). The lookups also cover any children parent held before.
    inflater.inflate(R.layout.view_family_badge, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFamilyBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg_tag;
      View bgTag = ViewBindings.findChildViewById(rootView, id);
      if (bgTag == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // No cast is made, so the root stays a plain View of any class.
      return new ViewFamilyBadgeBinding(rootView, bgTag, imgIcon, tvTag);
    }
    // Example: with bg_tag found but img_icon absent, the message names img_icon and tv_tag is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
