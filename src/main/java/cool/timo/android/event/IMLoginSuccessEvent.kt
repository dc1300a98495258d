package cool.timo.android.event

/**
 * IM登录事件
 *
 */
class IMLoginSuccessEvent
