package cool.timo.android.inner.view.pickerview.configure;

import android.graphics.Typeface;
import android.view.Gravity;

import java.util.Calendar;

import cool.timo.android.inner.view.pickerview.listener.OnTimeSelectChangeListener;
import cool.timo.android.inner.view.pickerview.listener.OnTimeSelectListener;
import cool.timo.android.inner.view.wheelview.view.WheelView;

/**
 * The settings of a time picker, filled in by TimePickerBuilder and read when the wheels are set
 * up. Fields are public and mutable: the picker may replace {@link #date} with a range bound.
 * Defaults match those of WheelView, so an unset option leaves the wheel as it would be.
 */
public class PickerOptions {

    /**
     * Called with the chosen date when the selection is confirmed.
     */
    public OnTimeSelectListener timeSelectListener;
    /**
     * Called on every change of the wheels; null means nobody listens.
     */
    public OnTimeSelectChangeListener timeSelectChangeListener;

    /**
     * Which wheels are shown: year, month, day, hours, minutes, seconds. Date only by default.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};

    /**
     * The date the wheels open on; null means now.
     */
    public Calendar date;
    /**
     * First selectable day; null means no lower bound other than startYear.
     */
    public Calendar startDate;
    /**
     * Last selectable day; null means no upper bound other than endYear.
     */
    public Calendar endDate;
    /**
     * Year bounds, used only when both are non-zero.
     */
    public int startYear;
    public int endYear;

    public boolean cyclic = false;
    public boolean isLunarCalendar = false;

    // 单位
    public String label_year;
    public String label_month;
    public String label_day;
    public String label_hours;
    public String label_minutes;
    public String label_seconds;

    // 文字水平偏移（像素）
    public int x_offset_year;
    public int x_offset_month;
    public int x_offset_day;
    public int x_offset_hours;
    public int x_offset_minutes;
    public int x_offset_seconds;

    /**
     * Horizontal placement of the wheel text, a Gravity value.
     */
    public int textGravity = Gravity.CENTER;
    /**
     * Text size of the wheel rows, in dp.
     */
    public int textSizeContent = 16;

    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    /**
     * Row height as a multiple of the text height.
     */
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 7;
    /**
     * True: the label is drawn once beside the middle row; false: after every row.
     */
    public boolean isCenterLabel = true;

    public Typeface centerFont;
    public Typeface outerFont;

    public boolean isAlphaGradient = false;
    /**
     * Alpha (0-255) of each visible row from top to bottom; empty means an even fade. Never null,
     * since it is spread into a varargs call.
     */
    public int[] alphaNums = new int[0];
}
