/*
 * Parcels a room sleep state: two optional ids, each behind a presence flag, and then a required
 * sleep-type string.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ChangeRoomSleepState(
        var roomId: Long?,
        var ownerId: Long?,
        var roomSleepType: String
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // roomId is a mutable property, so Kotlin cannot smart-cast it after the null check, and
        // the !! supplies the non-null value.
        if(this.roomId == null){parcel.writeInt(0)}else{parcel.writeInt(1);parcel.writeLong(roomId!!)}
        if(this.ownerId == null){parcel.writeInt(0)}else{parcel.writeInt(1);parcel.writeLong(ownerId!!)}
        parcel.writeString(roomSleepType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChangeRoomSleepState> {
        override fun createFromParcel(parcel: Parcel): ChangeRoomSleepState {
            // roomSleepType is non-null when written, so the !! on its read matches parcels
            // produced by writeToParcel.
            return ChangeRoomSleepState(
                    if(parcel.readInt() == 0){null}else{parcel.readLong()},
                    if(parcel.readInt() == 0){null}else{parcel.readLong()},
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChangeRoomSleepState?> {
            return arrayOfNulls(size)
        }
    }
}
