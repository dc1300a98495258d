/*
 * Hides the room list guide, then enters the first listed room, if there is one, with a failure
 * callback that can remove that room from the list.
 */
package cool.timo.android.ui.main.fragment

import cool.timo.android.helper.room.LoginRoomHelper

class RoomListGuideLoginAction(
    private val fragment: RoomListFragment
) : () -> Unit {

    override fun invoke() {
        fragment.hideGuideView()
        // Null data or an empty list skips entry.
        fragment.adapter.datas?.getOrNull(0)?.let {
            LoginRoomHelper.loginRoom(
                fragment,
                it.roomId,
                it.roomInfo.seq,
                "main_page_list",
                true,
                RoomListGuideRemoveFailedCallback(fragment, it)
            )
        }
    }

}
