/*
 * Carries a moment type, two optional suffixes and an optional list of AllocVideoPath entries, and
 * moves them through an Android Parcel and back. writeToParcel and Creator.createFromParcel must
 * handle fields in the same order (momentType, suffix, coverSuffix, then the path list), so
 * changing one side needs the matching change on the other.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class AllocVideoResponse(
        val momentType: String,
        val suffix: String?,
        val coverSuffix: String?,
        val paths: List<AllocVideoPath>?
) : Parcelable {
    class Creator : Parcelable.Creator<AllocVideoResponse> {
        override fun createFromParcel(parcel: Parcel): AllocVideoResponse {
            return AllocVideoResponse(
                    parcel.readString()!!, parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<AllocVideoPath>(size)
                        for (i in 0 until size) {
                            list.add(AllocVideoPath.CREATOR.createFromParcel(parcel))
                        }
                        list
                    })
        }

        override fun newArray(size: Int): Array<AllocVideoResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(momentType)
        parcel.writeString(suffix)
        parcel.writeString(coverSuffix)
        if (paths == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paths.size)
            paths.forEach {
                it.writeToParcel(parcel, flag)
            }
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AllocVideoResponse> = AllocVideoResponse.Creator()
    }
}
