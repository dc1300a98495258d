/*
 * Only smsType must be passed; mobile and the other fields default to null.
 */
package cool.timo.android.repository.model.body

data class GetSMSCodeBody(
    val smsType: String?,
    val mobilePrefix: String? = null,
    val mobile: String? = null,
    val recaptcha: String? = null,
    val randstr: String? = null
)
