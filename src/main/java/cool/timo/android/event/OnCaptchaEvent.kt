/*
 * Data class pairing a nullable ticket and randstr string.
 */
package cool.timo.android.event

data class OnCaptchaEvent(
    val ticket: String?,
    val randstr: String?
)
