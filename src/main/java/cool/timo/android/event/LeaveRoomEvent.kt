package cool.timo.android.event

/**
 * 离开房间事件
 *
 */
class LeaveRoomEvent
