package cool.timo.android.event

/**
 * 切换导航
 */
class ChangeNavigationEvent(val id: Int)
