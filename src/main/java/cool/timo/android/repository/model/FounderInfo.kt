/*
 * Moves a founder's profile fields and an optional FamilyInfo through a Parcel. The strings are
 * written directly. The nullable gender and family are each preceded by a 0/1 presence int, so
 * null can be told apart from a real value. createFromParcel reads the fields in the same order
 * the writer wrote them.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.ui.family.FamilyInfo

data class FounderInfo(
    var avatar: String?,
    var gender: Int?,
    var nick:String?,
    var no:String?,
    var userId:String?,
    var userIdentity:String?,
    var family: FamilyInfo?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        // Nullable values are written as a presence flag followed by the value
        val gender = gender
        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gender)
        }
        parcel.writeString(nick)
        parcel.writeString(no)
        parcel.writeString(userId)
        parcel.writeString(userIdentity)
        // The family object is written inline after the flag, in whatever layout
        // FamilyInfo.writeToParcel uses. FamilyInfo.CREATOR must read exactly that layout back.
        val family = family
        if (family == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            family.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FounderInfo> {
        override fun createFromParcel(parcel: Parcel): FounderInfo {
            // For gender 2 the stream holds 1, 2 and the value reads back as 2. For null gender it
            // holds only 0, and the value is read as null without a second readInt.
            return FounderInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) FamilyInfo.CREATOR.createFromParcel(parcel) else null
            )

        }

        override fun newArray(size: Int): Array<FounderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
