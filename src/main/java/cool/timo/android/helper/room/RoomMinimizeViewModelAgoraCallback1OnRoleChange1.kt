/*
 * Applies a role change for the current room. When the room has a known owner and the change
 * targets a different user, it adds a type-7 message from the current owner to that user. A change
 * to "owner" then replaces the owner info and the family-related room. If the changed user is the
 * current user, it updates their room role and sets role state 2 on the helper when they became
 * owner, with a toast. It then republishes the room data through getRoomData().
 */
package cool.timo.android.helper.room

import cool.timo.android.R
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.repository.model.FounderInfo
import cool.timo.android.repository.model.RoleChangeMessage
import cool.timo.android.ui.chat.bean.ChannelMessage

internal class RoomMinimizeViewModelAgoraCallback1OnRoleChange1(
    private val model: RoomMinimizeViewModel,
    private val roleChangeMessage: RoleChangeMessage?
) : Function0<Unit> {
    override fun invoke() {
        if (model.mRoomData == null) {
            return
        }

        if (roleChangeMessage == null) {
            return
        }
        if (model.mRoomData == null ||
            roleChangeMessage.roomId != model.mRoomData!!.roomId) {
            return
        }
        // The room color is cleared on every role change for this room, before any owner checks.
        model.mRoomData?.color = null
        val currentOwner: FounderInfo? = model.mRoomData?.ownerInfo
        val targetUserInfo: FounderInfo? = roleChangeMessage.user

        if (currentOwner != null && targetUserInfo != null &&
            currentOwner.userId != null &&
            currentOwner.userId != targetUserInfo.userId
        ) {
            val message = ChannelMessage().apply {
                type = 7
                senderUserName = currentOwner.nick
                senderUserAvatar = currentOwner.avatar
                // User ids are strings here, so a non-numeric id such as "abc" becomes 0.
                senderId = currentOwner.userId?.toLongOrNull() ?: 0L
                senderUserGender = currentOwner.gender ?: 1
                receiverUserName = targetUserInfo.nick
                receiverId = targetUserInfo.userId?.toLongOrNull() ?: 0L
            }
            model.addChannelMessage(message)
        }

        if ("owner" == roleChangeMessage.destRole) {
            model.mRoomData?.ownerInfo = roleChangeMessage.user
            model.mRoomData?.familyRelatedRoom = roleChangeMessage.familyRelatedRoom
        }

        if (roleChangeMessage.userId == CurrentUserHelper.getCurrentUserId()) {
            model.mRoomData?.roomRole = roleChangeMessage.destRole
            if ("owner" == roleChangeMessage.destRole) {
                AgoraHelper.instance.setRoomRoleState(2, model.mRoomData?.roomId)
                showErrorToast(R.string.new_owner_toast)
            }
            // model.mRoomData!! is normal after judging
            model.getRoomData().value = model.mRoomData!!
        }
    }

}
