/*
 * Routes the family rooms dialog's two click actions to the room helpers, using the chat activity
 * as the context for both.
 */
package cool.timo.android.ui.chat

import cool.timo.android.helper.room.CreateRoomHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.repository.model.RoomRecommend
import cool.timo.android.ui.family.dialog.FamilyRoomsDialog

class FamilyRoomsClickListener(
    private val activity: ChatActivity,
) : FamilyRoomsDialog.OnClickListener {
    override fun onClickCreateRoom() {
        // The activity fills all three argument positions of createVoiceRoom.
        CreateRoomHelper.createVoiceRoom(activity, activity, activity)
    }

    override fun onClickRoom(room: RoomRecommend) {
        // Enters the picked room by its id and roomInfo seq, with source "family_group_chat".
        LoginRoomHelper.loginRoom(
            activity,
            room.roomId,
            room.roomInfo.seq,
            "family_group_chat",
        )
    }
}
