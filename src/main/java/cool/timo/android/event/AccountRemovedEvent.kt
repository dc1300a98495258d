package cool.timo.android.event

/**
 * 清除账户数据事件
 */
class AccountRemovedEvent(val userId: Long = 0)
