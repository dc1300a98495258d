/*
 * Bundles the current and target MicInfo with a room id and an optional sign for transfer through
 * an Android Parcel. Each MicInfo is written inline by its own writeToParcel and read back at the
 * same position through MicInfo.CREATOR.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class SwapMicData(
    val currentMicInfo: MicInfo,
    val targetMicInfo: MicInfo,
    val roomId: Long,
    val micSign: String?
) : Parcelable {
    /**
     * Both leading values are MicInfo, so reading them in a different order than they were written
     * would quietly swap current and target.
     */
    constructor(parcel: Parcel) : this(
        MicInfo.CREATOR.createFromParcel(parcel),
        MicInfo.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        currentMicInfo.writeToParcel(parcel, flags)
        targetMicInfo.writeToParcel(parcel, flags)
        parcel.writeLong(roomId)
        parcel.writeString(micSign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SwapMicData> {
        override fun createFromParcel(parcel: Parcel): SwapMicData {
            return SwapMicData(parcel)
        }

        override fun newArray(size: Int): Array<SwapMicData?> {
            return arrayOfNulls(size)
        }
    }
}
