/*
 * Carries a web event name and an optional string map across Parcel boundaries. writeToParcel
 * writes the name, then a presence flag, then the entry count and each key and value, and the
 * Parcel constructor reads them back in exactly that order. The two must stay in step.
 */
package cool.timo.android.ui.web

import android.os.Parcel
import android.os.Parcelable

data class WebEvent(
    var event: String?,
    var data: HashMap<String, String>?
):Parcelable {
    /**
     * A flag of 0 restores a null map. Keys and values are read as nullable strings, which is why
     * the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null
        else hashMapOf<String?, String?>().apply {
            val amount = parcel.readInt()
            repeat(amount) {
                put(parcel.readString(), parcel.readString())
            }
        } as HashMap<String, String>
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(event)
        val data = data
        if (data == null) {
            parcel.writeInt(0)
        } else {
            // For a map of {"a":"b"}, the parcel holds the event, then 1, 1, "a", "b".
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            data.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<WebEvent> {
        override fun createFromParcel(parcel: Parcel): WebEvent {
            return WebEvent(parcel)
        }

        override fun newArray(size: Int): Array<WebEvent?> {
            return arrayOfNulls(size)
        }
    }


}
