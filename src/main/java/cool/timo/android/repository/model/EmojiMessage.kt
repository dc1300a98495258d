/*
 * Wraps one optional EmojiBean for an Android Parcel and hands the bean's own fields to
 * EmojiBean's CREATOR and writeToParcel.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.inner.view.emoji.EmojiBean

/**
 *
 * @desc : 表情消息
 */
data class EmojiMessage(val image: EmojiBean?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<EmojiMessage> {
        override fun createFromParcel(parcel: Parcel): EmojiMessage {
            // A leading 0 means no image, and nothing more is read. Any other value means the
            // bean's fields follow.
            return EmojiMessage(if (parcel.readInt() == 0) null else EmojiBean.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<EmojiMessage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }

    }
}
