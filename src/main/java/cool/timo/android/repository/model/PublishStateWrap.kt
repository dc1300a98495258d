/*
 * Carries an optional RoomPublishState through an Android Parcel. writeToParcel writes an int
 * presence flag and then the nested state's own fields. The Parcel constructor reads that same
 * sequence back, so the two must change together.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class PublishStateWrap(
        var publishInfo: RoomPublishState?
) : Parcelable {

    /**
     * A flag of 0 yields null and reads nothing more; any other value passes the rest of the
     * parcel to RoomPublishState's creator.
     */
    constructor(source: Parcel) : this(
            source.readInt().let {
                if (it == 0)
                    null
                else
                    RoomPublishState.CREATOR.createFromParcel(source)
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) =
            with(dest) {
                // A local copy lets the smart cast hold on a var property.
                val _publishInfo = publishInfo
                if (_publishInfo == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    _publishInfo.writeToParcel(dest, flags)
                }
            }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublishStateWrap> = object : Parcelable.Creator<PublishStateWrap> {
            override fun createFromParcel(source: Parcel): PublishStateWrap = PublishStateWrap(source)
            override fun newArray(size: Int): Array<PublishStateWrap?> = arrayOfNulls(size)
        }
    }
}
