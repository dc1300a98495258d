/*
 * Moves a report request between Parcels: an id, an optional target id, a description and an
 * optional pictures string, written and read in one fixed order.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable

data class ReportRequestData(
    val reportId: Int,
    val targetId: Long?,
    val description: String,
    val pics: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(reportId)
        // A 0 or 1 flag precedes the target id so a null can be told apart from a value. The
        // creator reads the flag and reads the long only when the flag is not 0.
        if (targetId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(targetId)
        }
        parcel.writeString(description)
        parcel.writeString(pics)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportRequestData> {
            override fun createFromParcel(parcel: Parcel): ReportRequestData {
                // Kotlin evaluates the arguments left to right, which matches the write order: id,
                // flag plus optional long, description, then pics.
                return ReportRequestData(
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ReportRequestData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
