/*
 * Holds one required, non-null smsType string.
 */
package cool.timo.android.repository.model.body

data class SMSTypeResponse(
  val smsType: String
)
