package cool.timo.android.inner.view.pickerview.view;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Holds the text format of a picked time: {@link WheelData#getTime()} writes the selection in it,
 * and callers turn it back into a Date with {@code WheelTime.dateFormat.parse(...)}. Not thread
 * safe, like every SimpleDateFormat: use it on the main thread only.
 */
public final class WheelTime {

    /**
     * yyyy-MM-dd HH:mm:ss in the default time zone, with ASCII digits whatever the locale.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private WheelTime() {
    }
}
