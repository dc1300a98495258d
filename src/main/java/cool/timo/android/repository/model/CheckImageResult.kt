/*
 * Wraps a nullable risk level string that can be sent through a Parcel and checked against two
 * fixed values.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class CheckImageResult(
    val riskLevel: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(riskLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * These are exact, case-sensitive matches, so a null or any other value makes both isPass and
     * isReject return false.
     */
    fun isPass() = riskLevel == "PASS"

    fun isReject() = riskLevel == "REJECT"

    companion object CREATOR : Parcelable.Creator<CheckImageResult> {
        override fun createFromParcel(parcel: Parcel): CheckImageResult {
            return CheckImageResult(parcel)
        }

        override fun newArray(size: Int): Array<CheckImageResult?> {
            return arrayOfNulls(size)
        }
    }
}
