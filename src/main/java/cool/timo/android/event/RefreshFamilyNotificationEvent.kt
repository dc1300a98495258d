package cool.timo.android.event

import cool.timo.android.ui.family.FamilyNotification

/**
 * 刷新家族通知事件
 *
 */
class RefreshFamilyNotificationEvent(
    val data: FamilyNotification?
)
