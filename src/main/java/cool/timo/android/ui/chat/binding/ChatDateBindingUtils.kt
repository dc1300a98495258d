/*
 * Turns epoch-millisecond timestamps into display text on TextViews, partly through data binding
 * adapters. Two adapters format with a fixed or caller-given pattern, and one prints a date with a
 * lowercase English am/pm hour. setMessageDate picks a relative label by comparing the message
 * time with the current clock. Each call builds a new SimpleDateFormat, so no formatter is shared
 * between calls.
 */
package cool.timo.android.ui.chat.binding

import android.widget.TextView

import androidx.databinding.BindingAdapter

import cool.timo.android.R

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

@BindingAdapter("setDate")
fun TextView.setDate(time: Long) {

    val date = Date(time)
    // No locale or time zone is given, so the device defaults apply.
    val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")

    this.setText(simpleDateFormat.format(date))
}

@BindingAdapter("setDate","pattern")
fun TextView.setDate(time: Long,pattern:String) {

    val date = Date(time)
    val simpleDateFormat = SimpleDateFormat(pattern)

    this.setText(simpleDateFormat.format(date))
}

/**
 * Labels a message as just now, a time, yesterday with a time, a weekday, or a full date, checked
 * in that order.
 */
fun TextView.setMessageDate(time: Long) {

    val nowTime = GregorianCalendar()
    nowTime.time = Date()
    val yearNow = nowTime[Calendar.YEAR]
    val monthNow = nowTime[Calendar.MONTH] + 1
    val dayNow = nowTime[Calendar.DATE]
    val messageTime = GregorianCalendar()
    val date = Date(time)
    messageTime.time = date
    val yearMessage = messageTime[Calendar.YEAR]
    val monthMessage = messageTime[Calendar.MONTH] + 1
    val dayMessage = messageTime[Calendar.DATE]
    val hAndmText = getTimeString(date, "HH:mm")
    var text = ""
    if (yearNow == yearMessage) {
        // The gap is the current time minus the message time, so a message later today gives a
        // negative gap and shows as just now.
        val dayGap = nowTime.timeInMillis - messageTime.timeInMillis

        if (monthNow == monthMessage && dayNow == dayMessage) {
            if (dayGap < 1000 * 60) {
                text = context.getString(R.string.just_now)
            } else {
                text = getTimeString(date, "HH:mm")
            }
        } else {
            val yesterday = GregorianCalendar()
            yesterday.add(Calendar.DATE, -1)
            // Only month and day are compared, and this branch is only reached within the same
            // year, so a Dec 31 message viewed on Jan 1 falls to the full-date branch.
            if (monthMessage == yesterday[Calendar.MONTH] + 1 && dayMessage == yesterday[Calendar.DATE]) {
                text = context.getString(R.string.yesterday_text) + " " + hAndmText
            } else {
                // The gap is truncated to whole hours and must be under 168.
                if (dayGap / 1000 / 60 / 60 < 24 * 7) {
                    val week = arrayListOf(
                        context.getString(R.string.week_sunday),
                        context.getString(R.string.week_monday),
                        context.getString(R.string.week_tuesday),
                        context.getString(R.string.week_wednesday),
                        context.getString(R.string.week_thursday),
                        context.getString(R.string.week_friday),
                        context.getString(R.string.week_saturday)
                    )
                    // DAY_OF_WEEK runs from Sunday as 1, so a Wednesday gives 4 - 1 = 3, which
                    // selects week_wednesday.
                    var l = messageTime[Calendar.DAY_OF_WEEK] - 1
                    if (l < 0) {
                        l = 0
                    }

                    text = week[l]
                } else {

                    text = getTimeString(date, "yyyy/M/d")
                }
            }
        }
    } else {


        text = getTimeString(date, "yyyy/M/d")
    }
    this.setText(text)

}

fun getTimeString(dt: Date, temp: String): String {
    val isdf = SimpleDateFormat(
        temp
    )
    // Setting the default zone keeps output in the device's local time.
    isdf.timeZone = TimeZone.getDefault()
    return isdf.format(dt)
}

@BindingAdapter("setDateAMorPM")
fun TextView.setDateAMorPM(date: Long?) {
    // With a null time the view keeps its previous text.
    if (date == null) {
        return
    }

    val me = Locale.ENGLISH

    val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd ha",me)

    val dfs = DateFormatSymbols(me)

    // Overriding the symbols makes 14:00 print its hour as "2pm" instead of "2PM".
    dfs.amPmStrings = arrayOf("am","pm")

    simpleDateFormat.dateFormatSymbols = dfs

    this.setText(simpleDateFormat.format(Date(date)))
}
