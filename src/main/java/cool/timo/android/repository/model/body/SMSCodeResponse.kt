/*
 * Holds a recaptcha flag and link, defaulting to off and null.
 */
package cool.timo.android.repository.model.body

data class SMSCodeResponse(
  val recaptchaOn: Boolean = false,
  val recaptchaLink: String? = null

)
