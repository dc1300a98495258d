package cool.timo.android.repository.model.body

import cool.timo.android.helper.config.ServerTimeHelper
import cool.timo.android.inner.utils.DeviceUtils

data class HeartbeatBody(
    var roomId: Long?,
    var micIndex: Int,
    var seq: String?,
    var type: Int,
    var timeStamp: Long? = null,
    var sign: String? = null,
    var qtylmoqdeu: String? = null
) {
    /**
     * Runs on copy() too, so each copy gets a fresh timestamp and sign; later field edits leave
     * sign stale.
     */
    init {
        // The timestamp always comes from the server clock and the sign is rebuilt from it
        timeStamp = ServerTimeHelper.getInstance().getServerClock()
        sign = DeviceUtils.md5Encode(StringBuilder().apply {
            append(roomId ?: "")
            append(micIndex)
            // A null seq is appended as the text "null", not skipped like roomId.
            append(seq)
            append(timeStamp ?: "")
        }.toString())
    }
}
