/*
 * Callback run when the app returns to the foreground from the background.
 */
package cool.timo.android.helper.event

import android.app.Activity

interface ActivityLiveTrackerListener {
    fun onAppComeFromBackground(activity: Activity)
}
