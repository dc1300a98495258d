/*
 * Holds one skill level's display fields and an edit-selection flag, and moves them through an
 * Android Parcel. writeToParcel and the Parcel constructor must list the fields in the same order
 * and with the same types, or every later read lands on the wrong value.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class SkillLevel(
    val color: String,
    val icon: String,
    val bgIcon: String?,
    val levelId: Int,
    val levelName: String,
    val skillId: Long,
    var selectedForEdit: Boolean? = false
) : Parcelable {
    /**
     * The !! reads throw NullPointerException if the parcel holds null where color, icon or
     * levelName sit.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        // Presence flag first, then the value itself
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeString(icon)
        parcel.writeString(bgIcon)
        parcel.writeInt(levelId)
        parcel.writeString(levelName)
        parcel.writeLong(skillId)
        // The local copy lets the null check smart-cast, which a var property would not. For
        // example, null writes 0, and false writes 1 then 0.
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

    companion object CREATOR : Parcelable.Creator<SkillLevel> {
        override fun createFromParcel(parcel: Parcel): SkillLevel {
            return SkillLevel(parcel)
        }

        override fun newArray(size: Int): Array<SkillLevel?> {
            return arrayOfNulls(size)
        }
    }
}
