/*
 * Represents a family member record that can be passed through a Parcel. Nullable Int and Long
 * fields are written as a 0/1 presence flag, followed by the value when it is present, and the
 * CREATOR reads the fields back in the same order: id, role, userId, familyId, createTime.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

data class FamilyUser(
    var id: String?,
    var role: Int?,
    var userId: Long?,
    var familyId: String?,
    var createTime: Long?,
) : Parcelable {
    /**
     * A role of 1 marks the owner, so a null role or any other number returns false.
     */
    fun isFamilyOwner(): Boolean = role == 1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(id)
        if (role == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Smart casts do not apply to a mutable property, so !! is needed even after the null
            // check.
            parcel.writeInt(role!!)
        }
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId!!)
        }
        parcel.writeString(familyId)
        if (createTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createTime!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<FamilyUser> {
        override fun createFromParcel(parcel: Parcel): FamilyUser {
            return FamilyUser(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<FamilyUser?> {
            return arrayOfNulls(size)
        }
    }
}
