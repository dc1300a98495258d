package cool.timo.android.event

/**
 * 关注事件
 *
 * @param targetUserId 被关注方Id
 * @param isCurrentPage true是代表表明在当前页面发的通知，false是代表其他页面发出的通知
 */
class FollowedEvent(
    val targetUserId: Long,
    val isCurrentPage: Boolean = false
)
