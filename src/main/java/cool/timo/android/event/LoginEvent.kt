package cool.timo.android.event

import cool.timo.android.repository.model.CurrentUser

/**
 * 登录成功
 *
 */
class LoginEvent(
    val user: CurrentUser
)
