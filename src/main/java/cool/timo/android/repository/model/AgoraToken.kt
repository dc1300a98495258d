/*
 * Pairs an RTC token with an RTM token as immutable values.
 */
package cool.timo.android.repository.model

data class AgoraToken(val rtcToken: String, val rtmToken: String) {
}
