package cool.timo.android.event

/**
 * 拉黑事件
 *
 * @param targetUserId 拉黑那一方
 */
class BlockedEvent(
    val targetUserId: Long
)
