package cool.timo.android.event

/**
 * 退出登录
 *
 */
class LogoutEvent
