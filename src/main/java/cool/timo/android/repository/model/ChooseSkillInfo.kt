/*
 * Bundles lists of skill levels and positions with one skill so they can cross a Parcel together;
 * each element writes itself with its own writeToParcel and is read back through its CREATOR.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ChooseSkillInfo(
    val levels: List<SkillLevel>,
    val positions: List<SkillPosition>,
    val skill: Skill
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<SkillLevel>().apply {
            // Reads a size prefix and then that many levels, so with a size of 0 the list stays
            // empty.
            repeat(parcel.readInt()) {
                add(SkillLevel.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<SkillPosition>().apply {
            repeat(parcel.readInt()) {
                add(SkillPosition.CREATOR.createFromParcel(parcel))
            }
        },
        Skill.CREATOR.createFromParcel(parcel)
    )

    /**
     * The order must match the constructor exactly: level count and levels, then position count
     * and positions, then the skill.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(levels.size)
        levels.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(positions.size)
        positions.forEach { it.writeToParcel(parcel, flags) }

        skill.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChooseSkillInfo> {
        override fun createFromParcel(parcel: Parcel): ChooseSkillInfo {
            return ChooseSkillInfo(parcel)
        }

        override fun newArray(size: Int): Array<ChooseSkillInfo?> {
            return arrayOfNulls(size)
        }
    }
}
