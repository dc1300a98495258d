/*
 * Throttles clicks through one shared timestamp; only a click at least CLICK_INTERVAL ms after the
 * last accepted one passes, and rejected clicks leave the timestamp unchanged.
 */
package cool.timo.android.inner.utils

object FastClickHelper {

    var lastClickTime: Long = 0

    fun isNotFastClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        if (timeD < CLICK_INTERVAL) {
            return false
        }
        lastClickTime = time
        return true
    }
}
