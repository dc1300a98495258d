package cool.timo.android.inner.utils

import android.util.Log
import cool.timo.android.BuildConfig
import kotlin.jvm.JvmStatic

/**
 * Logcat logger bound to one tag. Nothing is written unless BuildConfig.ENABLE_LOG is set.
 */
class TimoLog(private val tag: String) {

    fun d(msg: String?) {
        d(tag, msg)
    }

    fun i(msg: String?) {
        if (BuildConfig.ENABLE_LOG) {
            Log.i(tag, msg.toString())
        }
    }

    companion object {

        /**
         * A null message is written as the text "null".
         */
        @JvmStatic
        fun d(tag: String?, msg: String?) {
            if (BuildConfig.ENABLE_LOG) {
                Log.d(tag, msg.toString())
            }
        }
    }
}
