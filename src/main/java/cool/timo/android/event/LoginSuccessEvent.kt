package cool.timo.android.event

/**
 * 进入主程序
 */
class LoginSuccessEvent
