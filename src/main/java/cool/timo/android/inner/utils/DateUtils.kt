/*
 * Date helpers for parsing and formatting strings, computing age, testing consecutive days and
 * counting whole days. Parsing and formatting create a new SimpleDateFormat with the default
 * locale and time zone on each call. Failures come back as null, 0, false or -1 instead of
 * exceptions.
 */
package cool.timo.android.inner.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DateUtils {

    fun parseStrToDate(strDate: String?, pattern: String = "yyyy-MM-dd"): Date? {
        if (strDate == null || strDate.isEmpty()) {
            return null
        }
        var date: Date? = null
        try {
            // A string that does not fit the pattern is swallowed here and returns null.
            date = SimpleDateFormat(pattern).parse(strDate)
        } catch (ignored: Exception) {
        }
        return date
    }

    fun parseStrToStr(
        strDate: String?,
        oldPattern: String = "yyyy-MM-dd",
        newPattern: String = "dd/MM/yyyy"
    ): String? {
        // A null, empty or unparseable input returns null before any formatting is done.
        val date = parseStrToDate(strDate, oldPattern) ?: return null
        return parseMillisecondToStr(date.time, newPattern)
    }

    fun parseMillisecondToStr(time: Long, pattern: String): String {
        val date = Date(time)
        return SimpleDateFormat(pattern).format(date)
    }

    fun getAge(birthDay: Date): Int {
        val cal: Calendar = Calendar.getInstance()
        // A birthday in the future gives an age of 0.
        if (cal.time.before(birthDay)) { //出生日期晚于当前日期
            return 0
        }
        val nowYear = cal.get(Calendar.YEAR)
        val nowMonthOfYear = cal.get(Calendar.MONTH)
        val nowDayOfMonth = cal.get(Calendar.DAY_OF_MONTH)

        cal.time = birthDay
        val yearOfBirth = cal.get(Calendar.YEAR)
        val monthOfYearOfBirth = cal.get(Calendar.MONTH)
        val dayOfMonthOfBirth = cal.get(Calendar.DAY_OF_MONTH)
        var age = nowYear - yearOfBirth

        // Calendar.MONTH is zero-based on both sides, so the comparison still holds. The age drops
        // by one when this year's birthday has not yet been reached.
        if (nowMonthOfYear < monthOfYearOfBirth || nowMonthOfYear == monthOfYearOfBirth && nowDayOfMonth < dayOfMonthOfBirth) {
            age--
        }
        return age
    }

    fun isYesterday(time: Long?, newTime: Long?): Boolean {
        val date1: Long = time ?: 0
        val date2: Long = newTime ?: 0
        // A null, zero or negative timestamp returns false.
        if (date1 <= 0 || date2 <= 0) {
            return false
        }
        var result = false

        //旧日期
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+7"))
        // Both timestamps are read in a fixed GMT+7 calendar, not the device's zone, so the day
        // boundaries fall at midnight in that zone.
        calendar.timeInMillis = time!!
        val year1 = calendar[Calendar.YEAR]
        val month1 = calendar[Calendar.DAY_OF_YEAR]
        // The last day of the old date's year is used, which is 366 in a leap year.
        val maxMonth = calendar.getActualMaximum(Calendar.DAY_OF_YEAR)

        //新日期
        calendar.timeInMillis = newTime!!
        val year2 = calendar[Calendar.YEAR]
        val month2 = calendar[Calendar.DAY_OF_YEAR]
        val minMonth = calendar.getActualMinimum(Calendar.DAY_OF_YEAR)
        //同一年
        if (year1 == year2) {
            // Order matters: newTime must fall on the day after time. Swapped arguments give
            // false.
            if (month2 - month1 == 1) {
                result = true
            }//不同年
        } else {
            // Across years, only the last day of one year followed by day 1 of the next counts.
            if (year2 - 1 == year1) {
                //旧日期是年末最后一天，新日期是年初第一天
                if (month1 == maxMonth && month2 == minMonth) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * 返回两个时间戳的间隔天数。
     */
    fun getIntervalDay(now: Long, start: Long): Int {
        if (now <= 0 || start <= 0) {
            return -1
        }
        // The product, 86,400,000, fits in an Int before it is widened to Long.
        val ONE_DAY_MILLI_SECOND: Long = 1000 * 60 * 60 * 24
        // Division truncates toward zero. A gap of 36 hours gives 1, and a start 36 hours after
        // now gives -1.
        return ((now - start) / ONE_DAY_MILLI_SECOND).toInt()
    }

}
