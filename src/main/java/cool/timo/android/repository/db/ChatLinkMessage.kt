package cool.timo.android.repository.db

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class ChatLinkMessage(
    var linkContent: LinkContent?,
) : ChatMessage(), Parcelable {
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(null) {
        readFromParcel(parcel)
        linkContent = if (parcel.readInt() == 0) null else LinkContent.CREATOR.createFromParcel(parcel)
    }

    /**
     * The base message's fields come first, then a 1 or 0 flag before linkContent so the parcel
     * constructor knows whether to read it. Both sides must keep this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        linkContent?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ChatLinkMessage> {
        override fun createFromParcel(parcel: Parcel): ChatLinkMessage {
            return ChatLinkMessage(parcel)
        }

        override fun newArray(size: Int): Array<ChatLinkMessage?> {
            return arrayOfNulls(size)
        }
    }
}
