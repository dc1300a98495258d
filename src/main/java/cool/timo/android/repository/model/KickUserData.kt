/*
 * Carries room id, seq, target id, user id and a target SimpleUser through a Parcel. The parcel
 * constructor reads the same sequence that writeToParcel writes: roomId, seq, targetId and userId,
 * then the SimpleUser inline.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class KickUserData(
    var roomId: Long,
    var seq: String,
    var targetId: Long,
    var userId: Long,
    var target: SimpleUser
) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        SimpleUser.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeString(seq)
        parcel.writeLong(targetId)
        parcel.writeLong(userId)
        target.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<KickUserData> {
        override fun createFromParcel(parcel: Parcel): KickUserData {
            return KickUserData(parcel)
        }

        override fun newArray(size: Int): Array<KickUserData?> {
            return arrayOfNulls(size)
        }
    }
}
