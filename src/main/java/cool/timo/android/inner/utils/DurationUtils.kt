package cool.timo.android.inner.utils

import java.util.Locale

object DurationUtils {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; e.g. 65000 gives "01:05" and
     * 3725000 gives "1:02:05". Negative times count as 0.
     */
    fun stringForTime(timeMs: Long): String {
        val totalSeconds = timeMs.coerceAtLeast(0L) / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
