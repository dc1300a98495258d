package cool.timo.android.event

/**
 * 删除Moment事件
 *
 * @param id 动态Id
 */
class MomentRemovedEvent(
    val id: Long
)
