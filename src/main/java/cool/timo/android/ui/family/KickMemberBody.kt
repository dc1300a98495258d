/*
 * Pairs a family id string with a nullable target user id and writes both to a Parcel, familyId
 * first and then targetId as a 0/1 flag followed by the Long when present; createFromParcel reads
 * them back in that order.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

/**
 * targetId is val while familyId is var, so only familyId can be reassigned.
 */
data class KickMemberBody(
    var familyId: String?,
    /**
     * id of user
     */
    val targetId: Long?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(familyId)
        targetId?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: kotlin.run {
            out.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<KickMemberBody> {
        override fun createFromParcel(parcel: Parcel): KickMemberBody {
            return KickMemberBody(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<KickMemberBody?> {
            return arrayOfNulls(size)
        }
    }
}
