package cool.timo.android.event

/**
 * 创建房间显隐
 */
class RoomCreateVisibleEvent(
    val isShow: Boolean
)
