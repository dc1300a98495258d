/*
 * Packs a skill position's id, name and nullable edit-selection flag into an Android Parcel, and
 * rebuilds it from one by reading in the same order it was written.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class SkillPosition(
    val positionId: Int,
    val positionName: String,
    var selectedForEdit: Boolean? = false
): Parcelable {
    /**
     * The reads must follow writeToParcel's order: an int, then a string, then the flag's one- or
     * two-int encoding.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        // Presence flag first, then the value itself
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(positionId)
        parcel.writeString(positionName)
        // Kept in a local so it smart-casts to Boolean. True becomes the ints 1 and 1, and null
        // becomes a single 0.
        val selected = selectedForEdit
        if (selected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (selected) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkillPosition> {
        override fun createFromParcel(parcel: Parcel): SkillPosition {
            return SkillPosition(parcel)
        }

        override fun newArray(size: Int): Array<SkillPosition?> {
            return arrayOfNulls(size)
        }
    }
}
