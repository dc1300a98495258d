/*
 * Formats a date as day, month label and year, and lists the month labels for a 1-based month
 * range. Both methods resolve labels through StringUtilsKt.getString from the resource ids in
 * monthList.
 */
package cool.timo.android.inner.view.pickerview.utils;

import cool.timo.android.R;
import cool.timo.android.inner.utils.StringUtilsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EnglishDate {
    /**
     * String resource ids in calendar order, so index 0 is January and index 11 is December.
     */
    public static final Integer[] monthList = new Integer[]{
            R.string.jan_month_label,
            R.string.feb_month_label,
            R.string.mar_month_label,
            R.string.apr_month_label,
            R.string.may_month_label,
            R.string.jun_month_label,
            R.string.jul_month_label,
            R.string.aug_month_label,
            R.string.sept_month_label,
            R.string.oct_month_label,
            R.string.nov_month_label,
            R.string.dec_month_label,
    };

    public static String transformDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, so the +1 here and the -1 below cancel: a March date gives
        // MONTH 2 and reads monthList[2], producing "5 <March label> 2024".
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        return day + " " + StringUtilsKt.getString(monthList[month - 1]) + " " + year;
    }

    public static List<String> getMonths(int left, int right) {
        int startMonth = left - 1;
        List<String> monthStrList = new ArrayList<>();
        int maxMonth = monthList.length;
        // left and right are 1-based and inclusive. Bounds below 1, above 12 or reversed return an
        // empty list, while getMonths(3, 5) reads indices 2 to 4 and yields the March to May
        // labels.
        if (startMonth < 0
                || right <= 0
                || right <= startMonth
                || right > maxMonth) {
            return monthStrList;
        }
        for (int i = startMonth; i < right; i++) {
            monthStrList.add(StringUtilsKt.getString(monthList[i]));
        }
        return monthStrList;
    }
}
