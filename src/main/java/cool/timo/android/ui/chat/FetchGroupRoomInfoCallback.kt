/*
 * Passes the room count from a family rooms response to the chat activity; a null response passes
 * null.
 */
package cool.timo.android.ui.chat

import cool.timo.android.ui.family.FamilyRoomsResponse

internal class FetchGroupRoomInfoCallback(private val activity: ChatActivity) :
    (FamilyRoomsResponse?) -> Unit {
    override fun invoke(result: FamilyRoomsResponse?) {
        activity.setFamilyRoomNumber(result?.roomSize)
    }
}
