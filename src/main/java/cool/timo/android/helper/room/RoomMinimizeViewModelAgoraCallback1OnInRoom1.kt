/*
 * Handles a user-entered-room event for the current room. If the global config does not mark the
 * user as an audit user and the event role is not "owner", it adds a type-4 entry message. That
 * message carries the user's profile, the event's user type and the user's name colour. When the
 * entering user is the current user and the room has a non-empty notice, a type-16 announcement is
 * also passed to the callback's onReceiveChatMessage with false.
 */
package cool.timo.android.helper.room

import cool.timo.android.R
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.OutOrInRoomData
import cool.timo.android.ui.chat.bean.ChannelMessage

internal class RoomMinimizeViewModelAgoraCallback1OnInRoom1(
    private val model: RoomMinimizeViewModel,
    private val outOrInRoomData: OutOrInRoomData?,
    private val agoraCallback: RoomMinimizeViewModelAgoraCallback
) : Function0<Unit> {
    override fun invoke() {
        if (model.mRoomData == null) {
            return
        }

        outOrInRoomData ?: return
        if (outOrInRoomData.roomId != model.mRoomData?.roomId) {
            return
        }

        val user = outOrInRoomData.user ?: return

        if (!GlobalConfigsHelper.instance.isAuditUser(user.userId)) {
            if (outOrInRoomData.role != "owner") {
                val message = ChannelMessage().apply {
                    type = 4
                    senderUserName = user.nick
                    senderUserAvatar = user.avatar
                    senderId = user.userId
                    senderUserGender = user.gender ?: 1
                }.apply {
                    senderUserType = outOrInRoomData.userType
                    cuteNew = user.cuteNew
                    nameColorForOwner = user.color
                }
                model.addChannelMessage(message)

                val notice: String? = model.mRoomData?.roomInfo?.notice
                // The notice goes only to the joining user: the event's userId must equal the
                // current user id, and a null or empty notice sends nothing.
                if (outOrInRoomData.userId == CurrentUserHelper.getCurrentUserId() && notice.isNotNullOrEmpty()) {
                    val announcementChatMessage = ChannelMessage()
                    announcementChatMessage.type = 16
                    announcementChatMessage.content =
                        getString(R.string.announcement_msg_desc, notice)
                    agoraCallback.onReceiveChatMessage(announcementChatMessage, false)
                }
            }
        }
    }

}
