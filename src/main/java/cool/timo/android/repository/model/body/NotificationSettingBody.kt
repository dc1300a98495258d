/*
 * Plain request body of five optional strings, each defaulting to null, with no parceling.
 */
package cool.timo.android.repository.model.body

data class NotificationSettingBody(
    val loginType: String? = null,
    val appType: String? = null,
    val thirdId: String? = null,
    val thirdToken: String? = null,
    val sourceInfo: String? = null
)
