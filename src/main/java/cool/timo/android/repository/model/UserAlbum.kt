/*
 * Holds one album entry: an optional id, a url, a sort position and an optional placeholder id. It
 * rebuilds itself from a Parcel and writes back in the same order. Each nullable number is
 * preceded by a 1 or 0 presence flag.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UserAlbum(
    var id: Long?,
    var url: String?,
    var sort: Int = 0,
    var placeholderId: Int?,
) : Parcelable {

    /**
     * Reads in the order id flag, id, url, sort, placeholder flag, placeholder. This mirrors
     * writeToParcel, so moving one field shifts all later reads.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    /**
     * Clears only id and url. Sort and placeholderId keep their values.
     */
    fun reset() {
        this.id = -1
        this.url = ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(url)
        parcel.writeInt(sort)
        placeholderId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserAlbum> {
        override fun createFromParcel(parcel: Parcel): UserAlbum {
            return UserAlbum(parcel)
        }

        override fun newArray(size: Int): Array<UserAlbum?> {
            return arrayOfNulls(size)
        }
    }
}
