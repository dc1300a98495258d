/*
 * Carries a family operation request through a Parcel: a family id, an optional type, an optional
 * target and an optional id. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order, and each nullable Long is preceded by a 0/1 presence flag.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

data class FamilyOperationBody(
    var familyId: String?,
    var type: String? = null,
    var targetId: Long? = null,
    var id: Long? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(familyId)
        parcel.writeString(type)
        // A 0 flag alone means null, while 1 is followed by the value, so a null targetId takes
        // one Int instead of a Long.
        if (targetId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(targetId!!)
        }
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<FamilyOperationBody> {
        override fun createFromParcel(p0: Parcel): FamilyOperationBody {
            return FamilyOperationBody(
                p0.readString(),
                p0.readString(),
                if (p0.readInt() == 0) null else p0.readLong(),
                if (p0.readInt() == 0) null else p0.readLong()
            )
        }

        override fun newArray(size: Int): Array<FamilyOperationBody?> {
            return arrayOfNulls(size)
        }
    }
}
