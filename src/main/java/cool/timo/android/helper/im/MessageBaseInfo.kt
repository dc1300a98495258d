/*
 * Holds the sender and receiver details of one chat message, copied field by field from an SDK
 * message by convert.
 */
package cool.timo.android.helper.im

import com.tencent.imsdk.v2.V2TIMMessage

data class MessageBaseInfo(
    var msgId: String?,
    var isSelfSend: Boolean = false,
    var senderUserId: String?,
    var senderUserName: String?,
    var senderFaceUrl: String?,
    var receiveUserId: String?
) {
    companion object {
        @JvmStatic
        fun convert(message: V2TIMMessage?): MessageBaseInfo? {
            // A null message yields null rather than an object of null fields; isSelf maps to
            // isSelfSend, nickName to senderUserName and userID to receiveUserId.
            return if (message != null) {
                MessageBaseInfo(
                    message.msgID,
                    message.isSelf,
                    message.sender,
                    message.nickName,
                    message.faceUrl,
                    message.userID,
                )
            } else {
                null
            }
        }
    }
}
