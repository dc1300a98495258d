package cool.timo.android.inner.view.pickerview.builder;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Calendar;

import cool.timo.android.inner.view.pickerview.configure.PickerOptions;
import cool.timo.android.inner.view.pickerview.listener.OnTimeSelectListener;
import cool.timo.android.inner.view.wheelview.view.WheelView;

/**
 * Collects the settings of a time picker into {@link #getPickerOptions()}. Every setter returns
 * the builder, so the calls can be chained; the wheels themselves are set up by whoever reads the
 * options.
 */
public class TimePickerBuilder {

    private final PickerOptions pickerOptions;

    /**
     * The context is not kept: the options hold only plain values. The listener gets the date
     * chosen on confirm.
     */
    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        pickerOptions = new PickerOptions();
        pickerOptions.timeSelectListener = listener;
    }

    public PickerOptions getPickerOptions() {
        return pickerOptions;
    }

    /**
     * Units drawn after the numbers of each wheel; null keeps a wheel without a label.
     */
    public TimePickerBuilder setLabel(String label_year, String label_month, String label_day,
                                     String label_hours, String label_mins, String label_seconds) {
        pickerOptions.label_year = label_year;
        pickerOptions.label_month = label_month;
        pickerOptions.label_day = label_day;
        pickerOptions.label_hours = label_hours;
        pickerOptions.label_minutes = label_mins;
        pickerOptions.label_seconds = label_seconds;
        return this;
    }

    /**
     * The date the wheels open on. A date outside the range is replaced by the picker.
     */
    public TimePickerBuilder setDate(Calendar date) {
        pickerOptions.date = date;
        return this;
    }

    /**
     * First and last selectable day, both inclusive; either may be null.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        pickerOptions.startDate = startDate;
        pickerOptions.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setCenterTypeface(Typeface font) {
        pickerOptions.centerFont = font;
        return this;
    }

    public TimePickerBuilder setOuterTypeface(Typeface font) {
        pickerOptions.outerFont = font;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int textColorOut) {
        pickerOptions.textColorOut = textColorOut;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        pickerOptions.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * Text size of the wheel rows, in dp.
     */
    public TimePickerBuilder setContentTextSize(int textSizeContent) {
        pickerOptions.textSizeContent = textSizeContent;
        return this;
    }

    /**
     * Number of rows shown; an even number becomes the next odd one on the wheel.
     */
    public TimePickerBuilder setItemVisibleCount(int count) {
        pickerOptions.itemsVisibleCount = count;
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType dividerType) {
        pickerOptions.dividerType = dividerType;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        pickerOptions.dividerColor = dividerColor;
        return this;
    }

    public TimePickerBuilder isAlphaGradient(boolean isAlphaGradient) {
        pickerOptions.isAlphaGradient = isAlphaGradient;
        return this;
    }

    /**
     * Alpha (0-255) of each visible row from top to bottom; null clears it.
     */
    public TimePickerBuilder setAlphaNums(int... alphaNums) {
        pickerOptions.alphaNums = alphaNums == null ? new int[0] : alphaNums.clone();
        return this;
    }

    /**
     * Cyclic wheels wrap from the last row to the first.
     */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        pickerOptions.cyclic = cyclic;
        return this;
    }
}
