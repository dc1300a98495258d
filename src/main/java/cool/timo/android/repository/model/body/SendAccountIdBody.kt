/*
 * Carries a room id, sequence string and seat index, and implements Parcelable so the value can
 * pass through an Android Parcel.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class SendAccountIdBody (
    var roomId: Long?,
    var seq: String?,
    var micIndex: Int //当前麦位
): Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a flag of 0 gives a null roomId,
     * while flag 1 followed by 42 gives roomId 42.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a leading 0/1 flag marks whether roomId is present
        val roomId = this.roomId
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roomId)
        }
        // The nullable seq needs no flag because writeString accepts null.
        parcel.writeString(seq)
        parcel.writeInt(micIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SendAccountIdBody> {
        override fun createFromParcel(parcel: Parcel): SendAccountIdBody {
            return SendAccountIdBody(parcel)
        }

        override fun newArray(size: Int): Array<SendAccountIdBody?> {
            return arrayOfNulls(size)
        }
    }


}
