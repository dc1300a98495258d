/*
 * Wraps an optional RoomTemplate for Parcel transfer. It writes an int marker before the embedded
 * template so the reader knows whether a template follows.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class Template(
    val template: RoomTemplate?
) : Parcelable {

    /**
     * A 0 marker yields null without reading further. Any other value reads a RoomTemplate from
     * the same parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it == 0)
                null
            else
                RoomTemplate.CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (template == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            template.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Template> {
        override fun createFromParcel(parcel: Parcel): Template {
            return Template(parcel)
        }

        override fun newArray(size: Int): Array<Template?> {
            return arrayOfNulls(size)
        }
    }
}
