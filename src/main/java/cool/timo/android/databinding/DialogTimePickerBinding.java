/*
 * Binds the time picker dialog layout to one object exposing its confirm button, close icon,
 * title, two picker containers and six WheelView fields named year, month, day, hour, min and
 * second. inflate builds the tree and passes its root to bind. bind looks up eleven ids in order
 * and throws naming the first absent one, so a returned instance has every field set. Nothing here
 * links the wheels to each other; they are only located.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;
import cool.timo.android.inner.view.LoadingButton;
import cool.timo.android.inner.view.wheelview.view.WheelView;

/**
 * Holds the layout for the time picker dialog.
 */
public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a LoadingButton, so the view with id confirmTv must be that type or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final LoadingButton confirmTv;

  /**
   * First of the six WheelView fields. bind treats each wheel as required, so removing any wheel
   * from the layout makes bind throw.
   */
  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final FrameLayout layoutPicker;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  @NonNull
  public final WheelView second;

  @NonNull
  public final LinearLayout timepickerLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WheelView year;

  private DialogTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton confirmTv, @NonNull WheelView day, @NonNull WheelView hour,
      @NonNull ImageView imgClose, @NonNull FrameLayout layoutPicker, @NonNull WheelView min,
      @NonNull WheelView month, @NonNull WheelView second,
      @NonNull LinearLayout timepickerLayout, @NonNull TextView tvTitle,
      @NonNull WheelView year) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.day = day;
    this.hour = hour;
    this.imgClose = imgClose;
    this.layoutPicker = layoutPicker;
    this.min = min;
    this.month = month;
    this.second = second;
    this.timepickerLayout = timepickerLayout;
    this.tvTitle = tvTitle;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's declared layout params are not applied until a caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and attaching is done by hand below, which throws if attachToParent
    // is true while parent is null.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Ids are searched in alphabetical field order, not layout order. If day and year are both
    // missing, day is reported because its lookup runs second and breaks first.
    missingId: {
      id = R.id.confirmTv;
      LoadingButton confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.day;
      WheelView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_picker;
      FrameLayout layoutPicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutPicker == null) {
        break missingId;
      }

      id = R.id.min;
      WheelView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.month;
      WheelView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.timepickerLayout;
      LinearLayout timepickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timepickerLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The cast requires the layout's root to
      // be a ConstraintLayout.
      return new DialogTimePickerBinding((ConstraintLayout) rootView, confirmTv, day, hour,
          imgClose, layoutPicker, min, month, second, timepickerLayout, tvTitle, year);
    }
    // id is left at the failed lookup, for example R.id.timepickerLayout if only that one is
    // missing. getResourceName expands it into its full package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
