/*
 * Holds one recent-chat entry, made of an optional user, an invite state, an optional position and
 * optional family info, and parcels it. Each nullable field is written as a flag of 0 or 1 and
 * then its payload. Nested SimpleUser and FamilyInfo objects are written inline by their own
 * writeToParcel and read back with their CREATOR, so their formats must stay in step with this
 * class.
 */
package cool.timo.android.ui.room.fragment

import android.os.Parcel
import android.os.Parcelable

import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.family.FamilyInfo

class RecentChat(
    var simpleUser: SimpleUser?,
    var isInvited: Boolean,
    var position: Int? = null,
    var familyInfo: FamilyInfo? = null
) : Parcelable {
    /**
     * The reads must mirror the write order in writeToParcel, which is user, invite state,
     * position and family.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else SimpleUser.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0,
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else FamilyInfo.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (simpleUser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written inline without a class name, so the reader must already know the exact type
            // it is reading.
            simpleUser!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isInvited) 1 else 0)
        if (position == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, position 2 is stored as [1, 2] and a null position as [0].
            parcel.writeInt(position!!)
        }
        if (familyInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The presence flag is written before the payload, so a null familyInfo writes only
            // [0].
            familyInfo!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecentChat> {
            override fun createFromParcel(parcel: Parcel): RecentChat {
                return RecentChat(parcel)
            }

            override fun newArray(size: Int): Array<RecentChat?> {
                return arrayOfNulls(size)
            }
        }
    }
}
