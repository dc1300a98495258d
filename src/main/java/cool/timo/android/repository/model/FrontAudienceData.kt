/*
 * Moves a non-null list of SimpleUser plus a total through a Parcel. The list is written as its
 * size followed by the elements, and total comes last.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class FrontAudienceData(
    val list: List<SimpleUser>,
    val total: Int = 0
) :Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag is written because list cannot be null. An empty list writes just 0
        // before total.
        parcel.writeInt(list.size)
        for (user in list) {
            user.writeToParcel(parcel, flags)
        }
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FrontAudienceData> {
        override fun createFromParcel(parcel: Parcel): FrontAudienceData {
            // The size read here sets both the capacity and the number of SimpleUser reads. The
            // total default of 0 is never used on this path, since total is always read from the
            // Parcel.
            val size = parcel.readInt()
            val users = ArrayList<SimpleUser>(size)
            repeat(size) {
                users.add(SimpleUser.CREATOR.createFromParcel(parcel))
            }
            return FrontAudienceData(
                users,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FrontAudienceData?> {
            return arrayOfNulls(size)
        }
    }
}
