/*
 * Routes app logging through the orhanobut Logger library. initLogger installs one pretty-printing
 * adapter, and the static wrappers forward messages to it. The untagged wrappers call the matching
 * Logger method directly, while the tagged overloads all pass an android.util.Log priority
 * constant to tagLog. The adapter's isLoggable ignores priority and tag, so BuildConfig.ENABLE_LOG
 * switches every message on or off at once.
 */
package cool.timo.android.inner.utils

import android.util.Log

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

import cool.timo.android.BuildConfig
import cool.timo.android.R

import kotlin.jvm.JvmStatic

object TimoLogger {

    fun initLogger() {
        // Clearing first keeps repeated calls from stacking adapters, which would print each
        // message more than once.
        Logger.clearLogAdapters()
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(2)
            .tag(getString(R.string.app_name))
            .build()

        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return BuildConfig.ENABLE_LOG
            }
        })
    }

    @JvmStatic
    fun d(msg: String?) {
        Logger.d(msg)
    }

    @JvmStatic
    fun e(msg: String?) {
        Logger.e(msg!!)
    }

    @JvmStatic
    fun w(msg: String?) {
        Logger.w(msg!!)
    }

    @JvmStatic
    fun v(msg: String?) {
        Logger.v(msg!!)
    }

    @JvmStatic
    fun i(msg: String?) {
        Logger.i(msg!!)
    }

    @JvmStatic
    fun json(msg: String?) {
        Logger.json(msg)
    }

    @JvmStatic
    fun xml(msg: String?) {
        Logger.xml(msg)
    }

    @JvmStatic
    fun d(
        tag: String?,
        msg: String?
    ) {
        tagLog(Log.DEBUG, tag, msg, null)
    }

    @JvmStatic
    fun e(
        tag: String?,
        msg: String?
    ) {
        tagLog(Log.ERROR, tag, msg, null)
    }

    @JvmStatic
    fun w(
        tag: String?,
        msg: String?
    ) {
        tagLog(Log.WARN, tag, msg, null)
    }

    @JvmStatic
    fun v(
        tag: String?,
        msg: String?
    ) {
        tagLog(Log.VERBOSE, tag, msg, null)
    }

    @JvmStatic
    fun i(
        tag: String?,
        msg: String?
    ) {
        tagLog(Log.INFO, tag, msg, null)
    }

    /**
     * Shared sink for the tagged overloads, which always pass a null throwable; a caller that has
     * a throwable can call this directly.
     */
    @JvmStatic
    fun tagLog(
        priority: Int,
        tag: String?,
        msg: String?,
        throwable: Throwable?
    ) {
        Logger.log(priority, tag, msg, throwable)
    }


}
