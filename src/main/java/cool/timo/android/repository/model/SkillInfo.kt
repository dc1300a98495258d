/*
 * Groups a skill with its positions and level, and writes the whole object graph into one Parcel
 * by calling each nested object's own writer. The list is stored as a count followed by its
 * elements, then come the Skill, the SkillLevel and two scalars. createFromParcel consumes the
 * same sequence, so each nested creator starts exactly where the previous one stopped.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.inner.utils.isNotNullOrEmpty

data class SkillInfo(val id: Long,
                     var positions: List<SkillPosition>,
                     val skill: Skill,
                     var level: SkillLevel,
                     val skillId: Long,
                     val levelId: Int
) : Parcelable {

    // Position names joined with "/"
    val positionsStr: String
        get() {
            var str = ""
            positions.forEach {
                if (str.isNotNullOrEmpty()) {
                   str = "$str/"
                }
                str = str + it.positionName
            }
            return str
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // The count tells the reader how many positions to read. An empty list writes only 0.
        parcel.writeInt(positions.size)
        positions.forEach {
            it.writeToParcel(parcel, flags)
        }
        skill.writeToParcel(parcel, flags)
        level.writeToParcel(parcel, flags)
        parcel.writeLong(skillId)
        parcel.writeInt(levelId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkillInfo> {
        override fun createFromParcel(parcel: Parcel): SkillInfo {
            val id = parcel.readLong()
            val size = parcel.readInt()
            // The count read here is the capacity, and it is also how many position creators are
            // called.
            val positions = ArrayList<SkillPosition>(size)
            for (i in 0 until size) {
                positions.add(SkillPosition.CREATOR.createFromParcel(parcel))
            }
            // Skill must be read before SkillLevel because that is the order writeToParcel wrote
            // them.
            return SkillInfo(
                    id,
                    positions,
                    Skill.CREATOR.createFromParcel(parcel),
                    SkillLevel.CREATOR.createFromParcel(parcel),
                    parcel.readLong(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SkillInfo?> {
            return arrayOfNulls(size)
        }
    }


}
