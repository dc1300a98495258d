package cool.timo.android.inner.view.pickerview.view;

import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cool.timo.android.R;
import cool.timo.android.inner.view.pickerview.adapter.ArrayWheelAdapter;
import cool.timo.android.inner.view.pickerview.listener.ISelectTimeCallback;
import cool.timo.android.inner.view.pickerview.utils.EnglishDate;
import cool.timo.android.inner.view.wheelview.view.WheelView;

/**
 * Drives the six wheels of a time picker layout (ids year, month, day, hour, min, second): fills
 * them for the allowed range and keeps them consistent. The month wheel shows short month names,
 * the others numbers. Changing the year or month refills the wheels below it, so a day wheel
 * always has the days of the selected month (29 in February of a leap year) and never goes past
 * the start or end date; the previous pick is kept where it still fits, else the nearest one.
 * <p>
 * Only the Gregorian calendar is supported. Months are 1-12 inside this class; setPicker takes
 * Calendar's 0-based month.
 */
public class WheelData {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMinutes;
    private final WheelView wvSeconds;

    /**
     * Range bounds, both inclusive, month 1-12.
     */
    private int startYear = DEFAULT_START_YEAR;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = DEFAULT_END_YEAR;
    private int endMonth = 12;
    private int endDay = 31;

    /**
     * Value shown in row 0 of the month and day wheels, so row i holds value first + i.
     */
    private int firstMonth = 1;
    private int firstDay = 1;

    private ISelectTimeCallback selectChangeCallback;

    /**
     * @param view     a layout holding the six wheels
     * @param type     which wheels are shown: year, month, day, hours, minutes, seconds
     * @param gravity  horizontal placement of the wheel text, a Gravity value
     * @param textSize text size of the rows, in dp
     */
    public WheelData(View view, boolean[] type, int gravity, int textSize) {
        wvYear = view.findViewById(R.id.year);
        wvMonth = view.findViewById(R.id.month);
        wvDay = view.findViewById(R.id.day);
        wvHours = view.findViewById(R.id.hour);
        wvMinutes = view.findViewById(R.id.min);
        wvSeconds = view.findViewById(R.id.second);

        WheelView[] wheels = allWheels();
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setGravity(gravity);
            wheels[i].setTextSize(textSize);
        }

        wvYear.setOnItemSelectedListener(index -> {
            // Read the old month and day before the wheels below are refilled.
            int month = getSelectedMonth();
            int day = getSelectedDay();
            int year = startYear + index;
            fillMonths(year, month);
            fillDays(year, getSelectedMonth(), day);
            notifyChanged();
        });
        wvMonth.setOnItemSelectedListener(index -> {
            fillDays(getSelectedYear(), firstMonth + index, getSelectedDay());
            notifyChanged();
        });
        wvDay.setOnItemSelectedListener(index -> notifyChanged());
        wvHours.setOnItemSelectedListener(index -> notifyChanged());
        wvMinutes.setOnItemSelectedListener(index -> notifyChanged());
        wvSeconds.setOnItemSelectedListener(index -> notifyChanged());
    }

    private WheelView[] allWheels() {
        return new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
    }

    /**
     * Called after any wheel came to rest on a new row; read the new value with getTime().
     */
    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        this.selectChangeCallback = callback;
    }

    private void notifyChanged() {
        if (selectChangeCallback != null) {
            selectChangeCallback.onTimeSelectChanged();
        }
    }

    /**
     * Only false is accepted: there is no lunar calendar here.
     *
     * @throws UnsupportedOperationException when lunar is true
     */
    public void setLunarMode(boolean lunar) {
        if (lunar) {
            throw new UnsupportedOperationException("The lunar calendar is not supported");
        }
    }

    /**
     * First selectable year, from January 1. Takes effect on the next setPicker.
     */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
        this.startMonth = 1;
        this.startDay = 1;
    }

    /**
     * Last selectable year, up to December 31. Takes effect on the next setPicker.
     */
    public void setEndYear(int endYear) {
        this.endYear = endYear;
        this.endMonth = 12;
        this.endDay = 31;
    }

    /**
     * First and last selectable day, both inclusive; a null bound keeps the current one. Takes
     * effect on the next setPicker.
     */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
            startMonth = startDate.get(Calendar.MONTH) + 1;
            startDay = startDate.get(Calendar.DAY_OF_MONTH);
        }
        if (endDate != null) {
            endYear = endDate.get(Calendar.YEAR);
            endMonth = endDate.get(Calendar.MONTH) + 1;
            endDay = endDate.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Fills the wheels for the current range and selects the given time. A date outside the range
     * selects the nearest bound instead.
     *
     * @param month Calendar's 0-based month
     */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        int month1 = month + 1;
        int key = dateKey(year, month1, day);
        if (key < dateKey(startYear, startMonth, startDay)) {
            year = startYear;
            month1 = startMonth;
            day = startDay;
        } else if (key > dateKey(endYear, endMonth, endDay)) {
            year = endYear;
            month1 = endMonth;
            day = endDay;
        }

        wvYear.setAdapter(new ArrayWheelAdapter<>(numbers(startYear, endYear)));
        wvYear.setCurrentItem(year - startYear);
        fillMonths(year, month1);
        fillDays(year, getSelectedMonth(), day);

        wvHours.setAdapter(new ArrayWheelAdapter<>(numbers(0, 23)));
        wvHours.setCurrentItem(clamp(h, 0, 23));
        wvMinutes.setAdapter(new ArrayWheelAdapter<>(numbers(0, 59)));
        wvMinutes.setCurrentItem(clamp(m, 0, 59));
        wvSeconds.setAdapter(new ArrayWheelAdapter<>(numbers(0, 59)));
        wvSeconds.setCurrentItem(clamp(s, 0, 59));
    }

    /**
     * Refills the month wheel with the months of the year that lie in the range, selecting the
     * given month or the nearest one.
     */
    private void fillMonths(int year, int month) {
        int first = year == startYear ? startMonth : 1;
        int last = year == endYear ? endMonth : 12;
        firstMonth = first;
        wvMonth.setAdapter(new ArrayWheelAdapter<>(EnglishDate.getMonths(first, last)));
        wvMonth.setCurrentItem(clamp(month, first, last) - first);
    }

    /**
     * Refills the day wheel with the days of the month that lie in the range, selecting the given
     * day or the nearest one.
     */
    private void fillDays(int year, int month, int day) {
        int maxDay = daysInMonth(year, month);
        int first = year == startYear && month == startMonth ? startDay : 1;
        int last = year == endYear && month == endMonth ? Math.min(endDay, maxDay) : maxDay;
        first = Math.min(first, last);
        firstDay = first;
        wvDay.setAdapter(new ArrayWheelAdapter<>(numbers(first, last)));
        wvDay.setCurrentItem(clamp(day, first, last) - first);
    }

    private int getSelectedYear() {
        return startYear + wvYear.getCurrentItem();
    }

    private int getSelectedMonth() {
        return firstMonth + wvMonth.getCurrentItem();
    }

    private int getSelectedDay() {
        return firstDay + wvDay.getCurrentItem();
    }

    /**
     * The selection as text in {@link WheelTime#dateFormat}, e.g. "2011-06-15 09:05:00". Hidden
     * wheels keep the values given to setPicker.
     */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                getSelectedYear(), getSelectedMonth(), getSelectedDay(),
                wvHours.getCurrentItem(), wvMinutes.getCurrentItem(), wvSeconds.getCurrentItem());
    }

    /**
     * Units drawn after the numbers of each wheel; a null label leaves that wheel as it is.
     */
    public void setLabels(String label_year, String label_month, String label_day,
                          String label_hours, String label_mins, String label_seconds) {
        String[] labels = {label_year, label_month, label_day, label_hours, label_mins, label_seconds};
        WheelView[] wheels = allWheels();
        for (int i = 0; i < wheels.length; i++) {
            if (labels[i] != null) {
                wheels[i].setLabel(labels[i]);
            }
        }
    }

    /**
     * Horizontal text offsets of each wheel, in pixels.
     */
    public void setTextXOffset(int x_offset_year, int x_offset_month, int x_offset_day,
                               int x_offset_hours, int x_offset_minutes, int x_offset_seconds) {
        wvYear.setTextXOffset(x_offset_year);
        wvMonth.setTextXOffset(x_offset_month);
        wvDay.setTextXOffset(x_offset_day);
        wvHours.setTextXOffset(x_offset_hours);
        wvMinutes.setTextXOffset(x_offset_minutes);
        wvSeconds.setTextXOffset(x_offset_seconds);
    }

    public void setItemsVisible(int itemsVisibleCount) {
        for (WheelView wheel : allWheels()) {
            wheel.setItemsVisibleCount(itemsVisibleCount);
        }
    }

    public void setAlphaGradient(boolean isAlphaGradient) {
        for (WheelView wheel : allWheels()) {
            wheel.setAlphaGradient(isAlphaGradient);
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : allWheels()) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView wheel : allWheels()) {
            wheel.setDividerColor(dividerColor);
        }
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        for (WheelView wheel : allWheels()) {
            wheel.setDividerType(dividerType);
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        for (WheelView wheel : allWheels()) {
            wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        }
    }

    public void setTextColorOut(int textColorOut) {
        for (WheelView wheel : allWheels()) {
            wheel.setTextColorOut(textColorOut);
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView wheel : allWheels()) {
            wheel.setTextColorCenter(textColorCenter);
        }
    }

    public void isCenterLabel(boolean isCenterLabel) {
        for (WheelView wheel : allWheels()) {
            wheel.isCenterLabel(isCenterLabel);
        }
    }

    /**
     * A null font keeps the default typeface.
     */
    public void setCenterTypeface(Typeface font) {
        for (WheelView wheel : allWheels()) {
            wheel.setCenterTypeface(font);
        }
    }

    public void setOuterTypeface(Typeface font) {
        for (WheelView wheel : allWheels()) {
            wheel.setOuterTypeface(font);
        }
    }

    /**
     * Alpha (0-255) of each visible row from top to bottom; none means an even fade.
     */
    public void setAlphaNums(int... alphaNums) {
        for (WheelView wheel : allWheels()) {
            wheel.setAlphaNums(alphaNums);
        }
    }

    static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * @param month 1-12
     */
    static int daysInMonth(int year, int month) {
        switch (month) {
            case 2:
                return isLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    private static int dateKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static List<Integer> numbers(int first, int last) {
        List<Integer> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            list.add(i);
        }
        return list;
    }
}
