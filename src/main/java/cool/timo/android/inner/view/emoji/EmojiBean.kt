/*
 * Carries an emoji's id, picUrl and picApng, all nullable, across Parcels by writing and reading
 * the three strings in the same fixed order.
 */
package cool.timo.android.inner.view.emoji

import android.os.Parcel
import android.os.Parcelable

data class EmojiBean(
    val id: String?,
    val picUrl: String?,
    val picApng: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(picUrl)
        parcel.writeString(picApng)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static CREATOR field it needs to rebuild the bean.
     */
    companion object CREATOR : Parcelable.Creator<EmojiBean> {
        override fun createFromParcel(parcel: Parcel): EmojiBean {
            return EmojiBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EmojiBean?> {
            return arrayOfNulls(size)
        }
    }
}
