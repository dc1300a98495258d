package cool.timo.android

import android.app.Application
import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import cool.timo.android.helper.event.ActivityLiveTracker
import cool.timo.android.helper.event.DwhAnalyticHelp
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.helper.event.RangersAppLogUtil
import cool.timo.android.helper.im.TencentIMHelper
import cool.timo.android.inner.utils.NetWorkStateManager
import java.util.UUID

/**
 * The app: holds the process-wide instance and sets up, before any screen, what the rest of the
 * code expects to be ready: storage, images, activity tracking, network state, IM and analytics.
 */
class TimoApplication : Application() {

    /** The AppsFlyer one-link the app was opened from; its source info goes with the first login. */
    var appFlyOneLink: AppFlyOneLink? = null

    class AppFlyOneLink(var sourceInfo: String?)

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        // Fresco's native image pipeline has no libraries on this host; the Java one is used.
        Fresco.initialize(this, null, null, false)
        // The list layouts declare no refresh header, and a SmartRefreshLayout refreshes only with one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        registerActivityLifecycleCallbacks(ActivityLiveTracker.getInstance())
        NetWorkStateManager.getInstance()
        // the network state now, not only when a connectivity broadcast comes
        NetWorkStateManager.checkUpdateNetwork()
        RangersAppLogUtil.getInstance().init(this)
        DwhAnalyticHelp.getInstance().init(this)
        // One warehouse session per process: every event recorded from here on carries its id,
        // and the events of a visitor carry the visitor user until a login replaces it.
        val sessionId = UUID.randomUUID().toString()
        DwhAnalyticHelp.getInstance().updateProperty(sessionId)
        DwhAnalyticHelp.getInstance().createDwhUser(CurrentUserHelper.getCurrentUser())
        LoggerUtils.sessionStart(sessionId, CurrentUserHelper.getCurrentUser()?.userId)
        TencentIMHelper.getInstance().initSDK(this)
    }

    /** After a login the one-link's source info is spent. */
    fun setOneLinkSourceInfoNull() {
        appFlyOneLink?.sourceInfo = null
    }

    companion object {
        @get:JvmName("instance")
        lateinit var instance: TimoApplication
            private set

        @get:JvmName("context")
        val context: Context
            get() = instance

        fun getInstance(): TimoApplication = instance

        @JvmStatic
        fun getContext(): Context = instance
    }
}
