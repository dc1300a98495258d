package cool.timo.android.helper.event

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

class ActivityLiveTracker private constructor() :
    Application.ActivityLifecycleCallbacks {

    /**
     * Foreground means the whole process is at least STARTED, whichever activity is showing.
     */
    val isAppInForeground: Boolean
        get() {
            return (ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.STARTED
                    || ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.RESUMED)
        }

    private val listeners = mutableListOf<ActivityLiveTrackerListener>()

    private var activity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        // Compared by class, not instance, so a recreated activity of the same class still counts,
        // unless the previous instance was recreated for a configuration change while visible.
        // Before the first resume the field is null and nothing is reported.
        if (this.activity != null && this.activity!!.javaClass == activity.javaClass
            && !this.activity!!.isChangingConfigurations) {
            // When the main Activity goes to the foreground from the background, it will automatically execute, if it is Activity switching, it will not execute
            listeners.forEach { listenerListener ->
                listenerListener.onAppComeFromBackground(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Only set here and never cleared, so visibleActivity holds the last resumed activity even
        // after it pauses or is destroyed.
        this.activity = activity
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    val visibleActivity: Activity?
        get() = activity

    fun addListener(listener: ActivityLiveTrackerListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ActivityLiveTrackerListener) {
        listeners.remove(listener)
    }

    companion object {
        @Volatile
        private var instance: ActivityLiveTracker? = null

        fun getInstance(): ActivityLiveTracker {
            // @Volatile lets the unlocked first read see a finished instance; the second check
            // under the lock keeps two threads from creating two trackers.
            return instance ?: synchronized(this) {
                instance ?: ActivityLiveTracker().also { instance = it }
            }
        }
    }
}
