package cool.timo.android.event

/**
 * 消息撤回事件
 *
 */
class RevokeMessageEvent(val msgId: String)
