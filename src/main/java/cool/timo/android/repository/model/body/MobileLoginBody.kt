/*
 * Every field is read-only and defaults to null, so callers pass only the values they have.
 */
package cool.timo.android.repository.model.body

data class MobileLoginBody(
    val mobilePrefix: String? = null,   // 手机号前缀
    val mobile: String? = null,         // 手机号码
    val code: String? = null,           // 验证码
    val loginType: Int? = null,         // 登录方式
    val appType: String? = null,
    val sourceInfo: String? = null,
)
