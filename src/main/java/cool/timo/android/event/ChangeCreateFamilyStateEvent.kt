package cool.timo.android.event

/**
 * 创建家族申请状态修改事件
 */
class ChangeCreateFamilyStateEvent(
    val state: String
)
