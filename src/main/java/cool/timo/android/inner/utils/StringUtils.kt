/*
 * Holds string helpers for resource lookup, HTML highlight markup, relative and calendar time
 * labels, compact counts, and byte-limited truncation. Resource lookups go through
 * TimoApplication's context, except in getConversationTime, which takes a Context. The time
 * helpers measure against the current system clock.
 */
package cool.timo.android.inner.utils

import android.content.Context
import androidx.annotation.StringRes
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.ui.chat.binding.getTimeString
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

fun CharSequence?.isNotNullOrEmpty(): Boolean {
    return !this.isNullOrEmpty()
}

/**
 * Resolves the resource through the application context, then applies the same colour and bold
 * rules as the String overload.
 */
fun getHighlightedText(highlightedTextResId: Int, colorStr: String? = null, isBold: Boolean = false): String {
    return getHighlightedText(TimoApplication.getContext().getString(highlightedTextResId), colorStr, isBold)
}

/**
 * Builds HTML markup: colour plus bold gives a font tag around a bold tag, with a trailing space
 * inside the font tag. With no colour and no bold, the result is an empty string, not the input
 * text.
 */
fun getHighlightedText(highlightedText: String?, colorStr: String? = null, isBold: Boolean = false): String {
    val resultText: String = if (colorStr.isNotNullOrEmpty() && isBold) {
        "<font color='${colorStr}'><b>$highlightedText</b> </font>"
    } else if (colorStr.isNotNullOrEmpty()) {
        "<font color='${colorStr}'>$highlightedText</font>"
    } else if (isBold) {
        "<b>$highlightedText</b>"
    } else {
        ""
    }
    return resultText
}

/**
 * Wraps only the first case-insensitive match of keyWord in a font tag. Null or empty input, or
 * any exception, returns text unchanged. Example: "Hello hello" with keyWord "hello" and colour
 * "#f00" gives "<font color='#f00'>Hello</font> hello".
 */
fun getHighLightSpanByKeyWord(text: String?, keyWord: String?, highLightColorStr: String): String? {
    if (text.isNullOrEmpty() || keyWord.isNullOrEmpty()) return text
    try {
        var sb = StringBuffer()
        // escape every non-alphanumeric character so the keyword is matched literally
        val punctuationStringBuilder = StringBuilder()
        for (c in keyWord) {
            if (Character.isLetterOrDigit(c)) {
                punctuationStringBuilder.append(c)
            } else {
                punctuationStringBuilder.append("\\$c")
            }
        }
        val pattern = Pattern.compile("(?i)$punctuationStringBuilder")
        val matcher = pattern.matcher(text)
        if (matcher.find()) {
            // quoteReplacement stops any '$' or '\' in the matched text or colour from being read
            // as group references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement("<font color=\'${highLightColorStr}\'>${matcher.group()}</font>"))
        }
        matcher.appendTail(sb)
        return sb.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        return text
    }
}

fun getString(@StringRes resId: Int): String {
    return TimoApplication.getContext().getString(resId)
}

/**
 * Returns an empty string if formatting throws, for example on arguments that do not fit the
 * format.
 */
fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String {
    return try {
        TimoApplication.getContext().getString(resId, *formatArgs)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Same day gives "just now" under 60000 ms, otherwise HH:mm. Yesterday gives the yesterday label
 * plus HH:mm. Under 168 hours gives the weekday name. A different year or older time gives
 * yyyy/M/d.
 */
fun getConversationTime(time: Long, context: Context): String {
    var messageShowTime: String
    val currentCalendar = GregorianCalendar()
    currentCalendar.time = Date()
    val currentYear = currentCalendar.get(Calendar.YEAR)
    val currentMonth = currentCalendar.get(Calendar.MONTH) + 1
    val currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)
    val messageCalendar = GregorianCalendar()
    val messageDate = Date(time)
    messageCalendar.time = messageDate
    val messageYear = messageCalendar.get(Calendar.YEAR)
    val messageMonth = messageCalendar.get(Calendar.MONTH) + 1
    val messageDay = messageCalendar.get(Calendar.DAY_OF_MONTH)

    val daySpendHour = getTimeString(messageDate, "HH:mm")

    if (currentYear == messageYear) {
        val messageTimeBefore = currentCalendar.timeInMillis - messageCalendar.timeInMillis
        if (currentMonth == messageMonth && currentDay == messageDay) {
            messageShowTime = if (messageTimeBefore < 60000) {
                context.getString(R.string.just_now)
            } else {
                getTimeString(messageDate, "HH:mm")
            }
        } else {
            val yesterday = GregorianCalendar()
            yesterday.add(Calendar.DAY_OF_MONTH, -1)
            val yesterdayMonth = yesterday.get(Calendar.MONTH) + 1
            val yesterdayDay = yesterday.get(Calendar.DAY_OF_MONTH)
            messageShowTime = if (messageMonth == yesterdayMonth && messageDay == yesterdayDay) {
                context.getString(R.string.yesterday_text) + " " + daySpendHour
            } else {
                // Integer division truncates to whole hours: 167.9 hours counts as 167, so it
                // shows a weekday name, while 168 hours falls through to the date.
                if (messageTimeBefore / 3600000 < 7 * 24) {
                    val weekArray = listOf(
                        context.getString(R.string.week_sunday),
                        context.getString(R.string.week_monday),
                        context.getString(R.string.week_tuesday),
                        context.getString(R.string.week_wednesday),
                        context.getString(R.string.week_thursday),
                        context.getString(R.string.week_friday),
                        context.getString(R.string.week_saturday)
                    )
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
                    // indexes weekArray, which starts at Sunday.
                    var index = messageCalendar.get(Calendar.DAY_OF_WEEK) - 1
                    if (index < 0) {
                        index = 0
                    }
                    weekArray[index]
                } else {
                    getTimeString(messageDate, "yyyy/M/d")
                }
            }
        }
    } else {
        return getTimeString(messageDate, "yyyy/M/d")
    }
    return messageShowTime
}

fun getLastPathSegment(content: String?): String {
    if (content.isNullOrEmpty()) {
        return ""
    }
    // Kotlin's split keeps trailing empty parts, so "a/b/" yields "" and "a/b" yields "b".
    val split = content.split("/").toTypedArray()
    if (split.isEmpty()) {
        return ""
    }
    return split[split.size - 1]
}

fun removeLineFeedString(content: String?): String? {
    return if (content.isNullOrEmpty()) {
        content
    } else {
        content.replace("""\r|\n""".toRegex(), "")
    }
}

fun String.initCap(): String {
    val temp = this
    if (temp.isEmpty()) {
        return temp
    }
    // Upper-cases only the first character using the default locale and leaves the rest as is.
    return temp.substring(0,1).uppercase(Locale.getDefault()) + temp.substring(1)
}

fun String?.indexOfSafely(str: String?): Int {
    return if (this.isNullOrEmpty() || str.isNullOrEmpty()) {
        -1
    } else {
        this.indexOf(str)
    }
}

/**
 * Values of zero or less, and null, give "0". DecimalFormat "#.#" with HALF_UP keeps at most one
 * decimal and drops a trailing zero: 1250 gives "1.3K", 2000 gives "2K", and 2500000 gives "2.5M".
 */
fun getNumberString(number: Int?): String {
    return when {
        number == null || number <= 0 -> {
            "0"
        }
        number < 1000 -> {
            number.toString()
        }
        number < 1000000 -> {
            val df = DecimalFormat("#.#")
            df.roundingMode = RoundingMode.HALF_UP
            df.format(number.toDouble() / 1000) + "K"
        }
        else -> {
            val df = DecimalFormat("#.#")
            df.roundingMode = RoundingMode.HALF_UP
            df.format(number.toDouble() / 1000000) + "M"
        }
    }
}

//1小時内-分鐘前
//24小時内-XX小時前
//7天内-XX天前
//超過7天則顯示成 7 days ago
fun getBeforeTime(time: Long): String {
    // Despite the names, these constants and diff are in seconds. Example: 90 minutes ago gives
    // diff 5400, which lands in the hour branch as "1". Anything from seven days on is capped at
    // "7", and a future time counts as just now.
    val current = System.currentTimeMillis()
    val oneMinuteMills = 60
    val oneHourMills = 60 * oneMinuteMills
    val oneDayMills = 24 * oneHourMills
    val sevenDayMills = 7 * oneDayMills
    val diff = (current - time) / 1000
    return when {
        diff < oneMinuteMills -> getString(R.string.just_now_label)
        diff in oneMinuteMills until oneHourMills -> getString(R.string.minute_ago_label, (diff / oneMinuteMills).toString())
        diff in oneHourMills until oneDayMills -> getString(R.string.hour_ago_label, (diff / oneHourMills).toString())
        diff in oneDayMills until sevenDayMills -> getString(R.string.day_ago_label, (diff / oneDayMills).toString())
        else -> getString(R.string.day_ago_label, (7).toString())
    }
}

fun getMomentTime(time: Long): String {
    val current = System.currentTimeMillis()
    val oneMinuteMills = 60
    val oneHourMills = 60 * oneMinuteMills
    val oneDayMills = 24 * oneHourMills
    val sevenDayMills = 7 * oneDayMills
    // Same buckets as getBeforeTime, except that seven days or more shows the month and day in the
    // default locale.
    val diff = (current - time) / 1000
    return when {
        diff < oneMinuteMills -> getString(R.string.just_now_label)
        diff in oneMinuteMills until oneHourMills -> getString(R.string.minute_ago_label, (diff / oneMinuteMills).toString())
        diff in oneHourMills until oneDayMills -> getString(R.string.hour_ago_label, (diff / oneHourMills).toString())
        diff in oneDayMills until sevenDayMills -> getString(R.string.day_ago_label, (diff / oneDayMills).toString())
        else -> {
            val format = SimpleDateFormat("MM/dd")
            format.format(Date(time))
        }
    }
}

fun String?.replaceNewLine(): String? {
    // The raw string is a backslash followed by 'n', so literal escaped "\n" text becomes a real
    // line break.
    return this?.replace("""\n""", "\n")
}

// Cuts the UTF-8 bytes to maxBytes and drops a trailing character that was split by the cut
fun spiltByByte(str: String?, maxBytes : Int) : String? {
    if (str.isNullOrEmpty() || maxBytes <= 0) return str
    val textBytes = str.toByteArray(Charsets.UTF_8)
    if (textBytes.size <= maxBytes) {
        return str
    }
    var result = String(textBytes, 0, maxBytes, Charsets.UTF_8)
    val lastIndex = result.lastIndex
    if (str[lastIndex] != result[lastIndex]) {
        // A single damaged character, as with "é" and maxBytes 1, leaves nothing to keep, so null
        // is returned.
        if (result.length < 2) {
            return null
        }
        result = result.substring(0, lastIndex)
    }
    return result
}
