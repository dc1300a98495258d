package cool.timo.android.event

/**
 * 主界面显示刷新按钮事件
 */
class MainTabShowRefreshEvent(val navId: Int, val showRefresh: Boolean)
