/*
 * Room action entry holding an icon, a title and a type matching a companion constant.
 */
package cool.timo.android.ui.room.bean

data class RoomActionBean(
    var iconId: Int,
    var title: String,
    var type: Int,
) {
    companion object {
        const val SEND_GAME_ID_TYPE = 1
        const val LAUNCH_GAME_TYPE = 2
    }
}
