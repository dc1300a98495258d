/*
 * Carries one page of emoji beans with its paging fields through an Android Parcel. The write
 * order is hasNext as 1 or 0, a list presence marker, the list length and each bean, then next and
 * size. createFromParcel reads them back in exactly that order.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.inner.view.emoji.EmojiBean

/**
 *
 * @desc : 表情集合对象包装
 */
data class EmojisResponse(
    var hasNext: Boolean = false,
    var list: List<EmojiBean>?,
    var next: String?,
    var size: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<EmojisResponse> {
        override fun createFromParcel(parcel: Parcel): EmojisResponse {
            return EmojisResponse(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ArrayList<EmojiBean>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(EmojiBean.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<EmojisResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasNext) 1 else 0)
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)

            // The !! is needed because list is a var property, so Kotlin cannot smart-cast it
            // after the null check.
            parcel.writeInt(list!!.size)
            list!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(next)
        parcel.writeInt(size)

    }
}
