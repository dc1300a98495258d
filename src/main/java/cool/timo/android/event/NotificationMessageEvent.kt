package cool.timo.android.event

import cool.timo.android.helper.notification.FirebaseNotificationMessage

/**
 * 通知栏消息事件
 *
 */
class NotificationMessageEvent(val data: FirebaseNotificationMessage)
