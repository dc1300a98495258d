/*
 * Carries a praise count and a praise flag, and writes both to a Parcel as two ints that the
 * Parcel constructor reads back in the same order.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class MomentPraiseState(
    var praiseCount: Int = 0,
    var praiseState: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(praiseCount)
        // The flag is stored as 1 or 0, and the constructor maps any nonzero int back to true.
        parcel.writeInt(if (praiseState) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentPraiseState> {
        override fun createFromParcel(parcel: Parcel): MomentPraiseState {
            return MomentPraiseState(parcel)
        }

        override fun newArray(size: Int): Array<MomentPraiseState?> {
            return arrayOfNulls(size)
        }
    }
}
