/*
 * Reads two Boolean A/B flags from AppLog on each access, falling back to false when null.
 */
package cool.timo.android.helper

import com.bytedance.applog.AppLog

object ABTestHelper {

    val registerUISwitch: Boolean
        get() = AppLog.getAbConfig("login_register_page", false) ?: false

    val roomListUISwitch: Boolean
        get() = AppLog.getAbConfig("home_page", false) ?: false
}
