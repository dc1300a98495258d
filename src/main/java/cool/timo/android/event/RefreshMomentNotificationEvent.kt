package cool.timo.android.event

/**
 * 刷新Moment通知事件
 *
 */
class RefreshMomentNotificationEvent
