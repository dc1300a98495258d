/*
 * Binds the layout_item_team_card_header_in_room layout: a ConstraintLayout root with a
 * ShapeableImageView, three ImageViews, a LottieAnimationView, a LinearLayout and two TextViews.
 * Callers inflate it or pass an existing root to bind. bind finds all eight children by id and
 * returns one instance whose public final fields point at them for its whole life. If any child is
 * missing, bind throws a NullPointerException naming the first absent id in lookup order.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import cool.timo.android.R;

public final class LayoutItemTeamCardHeaderInRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final ImageView imgGender;

  /**
   * img_in_room is a LottieAnimationView here, unlike the ImageView bound under the same id in the
   * family member room header, so each binding must declare the type its own layout uses.
   */
  @NonNull
  public final LottieAnimationView imgInRoom;

  @NonNull
  public final ImageView imgLevel;

  @NonNull
  public final ImageView imgReport;

  @NonNull
  public final LinearLayout layoutInRoom;

  @NonNull
  public final TextView tvInRoom;

  @NonNull
  public final TextView tvName;

  private LayoutItemTeamCardHeaderInRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgAvatar, @NonNull ImageView imgGender,
      @NonNull LottieAnimationView imgInRoom, @NonNull ImageView imgLevel,
      @NonNull ImageView imgReport, @NonNull LinearLayout layoutInRoom, @NonNull TextView tvInRoom,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgGender = imgGender;
    this.imgInRoom = imgInRoom;
    this.imgLevel = imgLevel;
    this.imgReport = imgReport;
    this.layoutInRoom = layoutInRoom;
    this.tvInRoom = tvInRoom;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemTeamCardHeaderInRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds getRoot to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemTeamCardHeaderInRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the result is the layout root; when attachToParent is true,
    // parent must not be null for addView.
    View root = inflater.inflate(R.layout.layout_item_team_card_header_in_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemTeamCardHeaderInRoomBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // id is reassigned before each lookup so the code after the block can report whichever child
      // failed.
      id = R.id.img_avatar;
      ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_gender;
      ImageView imgGender = ViewBindings.findChildViewById(rootView, id);
      if (imgGender == null) {
        break missingId;
      }

      id = R.id.img_in_room;
      LottieAnimationView imgInRoom = ViewBindings.findChildViewById(rootView, id);
      if (imgInRoom == null) {
        break missingId;
      }

      id = R.id.img_level;
      ImageView imgLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgLevel == null) {
        break missingId;
      }

      id = R.id.img_report;
      ImageView imgReport = ViewBindings.findChildViewById(rootView, id);
      if (imgReport == null) {
        break missingId;
      }

      id = R.id.layout_in_room;
      LinearLayout layoutInRoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutInRoom == null) {
        break missingId;
      }

      id = R.id.tv_in_room;
      TextView tvInRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvInRoom == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; the cast requires the root to be a
      // ConstraintLayout.
      return new LayoutItemTeamCardHeaderInRoomBinding((ConstraintLayout) rootView, imgAvatar,
          imgGender, imgInRoom, imgLevel, imgReport, layoutInRoom, tvInRoom, tvName);
    }
    // Example: if img_report is absent, id still equals R.id.img_report and the message ends with
    // that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
