/*
 * Builds a ChannelMessage for display from a room message's sender and room data. The numeric type
 * picks the subclass. Sender profile, room role, family badge fields, mentions and chat bubble are
 * then copied onto it, and the result is cast to whatever type the caller asks for.
 */
package cool.timo.android.helper.room.message

import cool.timo.android.helper.ChatBubbleHelper
import cool.timo.android.repository.model.RoomMessage
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.chat.bean.ChannelMessage
import cool.timo.android.ui.chat.bean.EmojiChannelMessage
import cool.timo.android.ui.chat.bean.GifChannelMessage
import cool.timo.android.ui.chat.bean.PhotoChannelMessage

object MessageHelper {

    /**
     * 从语聊房消息的基本数据构造[T]
     */
    @JvmStatic
    fun <T : ChannelMessage?> generateChannelMessage(
        type: Int,
        roomMessage: RoomMessage<*>?
    ): T? {
        // This stays null when roomMessage or its user is missing, so either case returns null.
        var channelMessage: ChannelMessage? = null
        // 消息体不能为空
        if (roomMessage != null) {
            val user: SimpleUser? = roomMessage.user
            // 用户不能为空
            if (user != null) {

                // 11: 小动图, 12: 图片, 15: 表情
                channelMessage = when (type) {
                    // Type 12, for example, yields a PhotoChannelMessage, while an unlisted type
                    // such as 3 falls back to a plain ChannelMessage.
                    11 -> GifChannelMessage(null)
                    12 -> PhotoChannelMessage(null)
                    15 -> EmojiChannelMessage(null)
                    else -> ChannelMessage()
                }
                channelMessage.type = type
                // 设置发言用户的基本信息
                channelMessage.senderUserName = user.nick
                channelMessage.senderUserAvatar = user.avatar
                channelMessage.senderId = user.userId
                // A missing gender or room id defaults to 0.
                channelMessage.senderUserGender = user.gender ?: 0
                channelMessage.roomId = roomMessage.roomId ?: 0
                channelMessage.senderUserRoomRole = roomMessage.roomRole
                channelMessage.cuteNew = user.cuteNew
                val family = user.family
                // Without a family, the badge fields keep whatever values the new object started
                // with.
                if (family != null) {
                    channelMessage.familyBadge = family.badge
                    channelMessage.familyBadgeBg = family.badgeBackground
                    channelMessage.familyId = family.id
                    channelMessage.familyBadgeIconId = family.bgId
                }
                channelMessage.senderUserRoomRole = roomMessage.roomRole
                channelMessage.atUserList = roomMessage.atUserList
                // 气泡框
                channelMessage.chatBubble = ChatBubbleHelper.toChatBubble(roomMessage.chatBubble)
                // 聊天室发言用户自定义颜色
                channelMessage.nameColorForOwner = user.color
            }
        }
        // The cast is unchecked, so the caller's T must match the subclass chosen by type, or a
        // ClassCastException surfaces where the result is used.
        return channelMessage as T?
    }
}
