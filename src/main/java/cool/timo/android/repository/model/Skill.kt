/*
 * Describes a skill by its id, its name and its icon strings, and writes it to a Parcel and reads
 * it back in the same field order. skillId is non-null, so it is written directly with no flag,
 * while every string field may be null.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class Skill(val icon: String?,
                 val skillId: Long,
                 val skillName: String?,
                 val bgIcon: String?,
                 var femaleBgIcon: String?,
                 var maleBgIcon: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeLong(skillId)
        parcel.writeString(skillName)
        parcel.writeString(bgIcon)
        parcel.writeString(femaleBgIcon)
        parcel.writeString(maleBgIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Skill> {
        override fun createFromParcel(parcel: Parcel): Skill {
            // The reads must mirror writeToParcel one for one. SkillInfo also calls this creator
            // midway through its own parcel, so any extra or missing read would shift every field
            // after it.
            return Skill(
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Skill?> {
            return arrayOfNulls(size)
        }
    }


}
