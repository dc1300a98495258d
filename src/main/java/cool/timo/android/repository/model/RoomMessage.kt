/*
 * Generic envelope pairing a room message's sender and room details with a payload of type T.
 */
package cool.timo.android.repository.model

data class RoomMessage<T>(
    var user: SimpleUser?=null,
    var seq: String? = "",
    var roomId: Long? = 0,
    var userId: Long? =0,
    var accountId: String?="",
    var data: T? = null,
    var roomRole: String?=null,
    var atUserList: MutableList<AtUserInfo>? = null,
    var chatBubble: String? = null
)
