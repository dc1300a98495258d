package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

/**
 * A comment on a moment, or a reply to a comment.
 *
 * For a comment, the reply* fields describe its latest reply (shown under it when [isReply] is
 * true) and [replyNum] counts its replies. For a reply, the reply* fields describe the replying
 * user, [replyId] identifies the reply and [byReplyNickname] names the user being answered.
 */
data class MomentCommentContent(
    val commentId: Long? = null,
    val momentId: Long? = null,
    val authorId: Long? = null, // author of the moment
    val userId: Long? = null, // user who wrote the comment
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val content: String? = null,
    val createTime: Long = 0L,
    var isReply: Boolean = false,
    val replyId: Long? = null,
    var replyUserId: Long? = null,
    var replyAvatarUrl: String? = null,
    var replyNickname: String? = null,
    var replyGender: Int = 0,
    var replyContent: String? = null,
    var replyNum: Int = 0,
    var replyCreateTime: Long = 0L,
    val byReplyNickname: String? = null,
) : Parcelable {

    /**
     * Read-only alias of [isReply]. It has no backing field, so Moshi does not bind it.
     */
    val reply: Boolean
        get() = isReply

    /**
     * Each nullable Long is written as flag 0 for null, or flag 1 followed by the value. The
     * Creator reads the fields back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeNullableLong(parcel, commentId)
        writeNullableLong(parcel, momentId)
        writeNullableLong(parcel, authorId)
        writeNullableLong(parcel, userId)
        parcel.writeString(avatarUrl)
        parcel.writeString(nickname)
        parcel.writeString(content)
        parcel.writeLong(createTime)
        parcel.writeInt(if (isReply) 1 else 0)
        writeNullableLong(parcel, replyId)
        writeNullableLong(parcel, replyUserId)
        parcel.writeString(replyAvatarUrl)
        parcel.writeString(replyNickname)
        parcel.writeInt(replyGender)
        parcel.writeString(replyContent)
        parcel.writeInt(replyNum)
        parcel.writeLong(replyCreateTime)
        parcel.writeString(byReplyNickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentCommentContent> {
        private fun writeNullableLong(parcel: Parcel, value: Long?) {
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(value)
            }
        }

        private fun readNullableLong(parcel: Parcel): Long? {
            return if (parcel.readInt() == 0) null else parcel.readLong()
        }

        override fun createFromParcel(parcel: Parcel): MomentCommentContent {
            return MomentCommentContent(
                commentId = readNullableLong(parcel),
                momentId = readNullableLong(parcel),
                authorId = readNullableLong(parcel),
                userId = readNullableLong(parcel),
                avatarUrl = parcel.readString(),
                nickname = parcel.readString(),
                content = parcel.readString(),
                createTime = parcel.readLong(),
                isReply = parcel.readInt() != 0,
                replyId = readNullableLong(parcel),
                replyUserId = readNullableLong(parcel),
                replyAvatarUrl = parcel.readString(),
                replyNickname = parcel.readString(),
                replyGender = parcel.readInt(),
                replyContent = parcel.readString(),
                replyNum = parcel.readInt(),
                replyCreateTime = parcel.readLong(),
                byReplyNickname = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<MomentCommentContent?> {
            return arrayOfNulls(size)
        }
    }
}
