package cool.timo.android.event

/**
 * 点赞事件
 *
 * @param id 动态Id
 * @param isPraise 点赞和取消赞
 * @param praiseCount 点赞总数
 */
class MomentPraiseChangedEvent(
    val id: Long,
    val isPraise: Boolean,
    val praiseCount: Int
)
