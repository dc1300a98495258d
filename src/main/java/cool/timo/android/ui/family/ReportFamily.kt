/*
 * Holds a report id, a target id and a description, and writes them to a Parcel in that order;
 * createFromParcel reads them back in the same order.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

/**
 * reportId defaults to 0 when omitted, and because it is a non-null Int it needs no presence flag.
 */
data class ReportFamily(
    val reportId: Int = 0,
    /**
     * target id is the family Id
     */
    val targetId: String?,
    val description: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(reportId)
        out.writeString(targetId)
        out.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<ReportFamily> {
        override fun createFromParcel(parcel: Parcel): ReportFamily {
            return ReportFamily(
                reportId = parcel.readInt(),
                targetId = parcel.readString(),
                description = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ReportFamily?> {
            return arrayOfNulls(size)
        }
    }
}
