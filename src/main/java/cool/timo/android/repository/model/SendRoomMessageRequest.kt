/*
 * Packs an outgoing room message request, where every field may be null, into an Android parcel
 * and rebuilds it. Strings go through writeString, which can hold null itself, while the Long,
 * Boolean, list and image fields are each preceded by an int flag of 0 for null or 1 for present.
 * createFromParcel reads flags and values in the same order that writeToParcel writes them.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class SendRoomMessageRequest(
    var roomId: Long?,
    var seq: String?,
    var roomRole: String?,
    var cuteNew: Boolean?,
    var atUserList: List<AtUserInfo>? = null,
    var accountId: String? = null,
    var content: String? = null,
    var emojiId: String? = null,
    var photoImage: ImageBean? = null,
    var color: String?
) : Parcelable {

    // Nullable non-string values are preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The value is copied into a local val because Kotlin cannot smart-cast a mutable property
        // to non-null after the check.
        val roomId = this.roomId
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roomId)
        }
        parcel.writeString(seq)
        parcel.writeString(roomRole)
        val cuteNew = this.cuteNew
        if (cuteNew == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, cuteNew = true writes the ints 1 and 1, false writes 1 and 0, and null
            // writes only 0.
            parcel.writeInt(if (cuteNew) 1 else 0)
        }
        val atUserList = this.atUserList
        if (atUserList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes flag 1 and count 0, so it comes back as an empty list rather
            // than null.
            parcel.writeInt(atUserList.size)
            for (info in atUserList) {
                info.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(accountId)
        parcel.writeString(content)
        parcel.writeString(emojiId)
        val photoImage = this.photoImage
        if (photoImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            photoImage.writeToParcel(parcel, flags)
        }
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SendRoomMessageRequest> {
        override fun createFromParcel(parcel: Parcel): SendRoomMessageRequest {
            val roomId = if (parcel.readInt() == 0) null else parcel.readLong()
            val seq = parcel.readString()
            val roomRole = parcel.readString()
            // Any nonzero second int is read as true.
            val cuteNew = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val atUserList: List<AtUserInfo>? = if (parcel.readInt() == 0) {
                null
            } else {
                // This count sets the ArrayList's starting capacity and bounds the loop that reads
                // each AtUserInfo in turn.
                val size = parcel.readInt()
                val list = ArrayList<AtUserInfo>(size)
                for (i in 0 until size) {
                    list.add(AtUserInfo.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val accountId = parcel.readString()
            val content = parcel.readString()
            val emojiId = parcel.readString()
            // This flag is tested with != 0 where the others use == 0; in both cases only 0 means
            // absent.
            val photoImage = if (parcel.readInt() != 0) ImageBean.CREATOR.createFromParcel(parcel) else null
            val color = parcel.readString()
            return SendRoomMessageRequest(
                roomId,
                seq,
                roomRole,
                cuteNew,
                atUserList,
                accountId,
                content,
                emojiId,
                photoImage,
                color
            )
        }

        override fun newArray(size: Int): Array<SendRoomMessageRequest?> {
            return arrayOfNulls(size)
        }
    }
}
