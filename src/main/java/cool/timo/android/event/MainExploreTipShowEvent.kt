package cool.timo.android.event

/**
 * 主界面发现显示小红点事件
 */
class MainExploreTipShowEvent
