/*
 * Describes one room menu option: type holds one of the companion codes below, resId is a resource
 * id, name is its label, and tag is an optional string that defaults to null.
 */
package cool.timo.android.ui.room.adapter

data class RoomOption(
    val type: Int,
    val resId: Int,
    val name: String,
    val tag: String? = null
) {
    companion object Type {
        const val EDIT_INFO = 1
        const val EDIT_SEAT = 2
        const val DATA_STATISTIC = 3
        const val REPORT_ROOM = 4
        const val CLOSE_ROOM = 5
        const val LOCK_ROOM = 6
        const val MUSIC = 7
        const val BACKGROUND = 8
        const val EDIT_ROOM_PERMISSION = 9 // 编辑房间权限
        const val ROOM_BLOCK_LIST = 10 // 房间屏蔽名单
        const val CLEAR_MESSAGE = 11 // 清除公屏消息
    }
}
