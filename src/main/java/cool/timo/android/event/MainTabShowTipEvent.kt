package cool.timo.android.event

/**
 * 主界面显示提示消息事件
 */
class MainTabShowTipEvent(val content: String, val visible: Boolean)
