/*
 * Wraps one optional FamilyNotification for parceling, using a 0/1 presence flag followed by the
 * notification's own layout. Reading delegates to FamilyNotification.CREATOR, so both sides depend
 * on that class keeping its writer and reader in step.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

data class FamilyOnlineNotification(val notification: FamilyNotification?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (notification == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            notification.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FamilyOnlineNotification> {
            override fun createFromParcel(parcel: Parcel): FamilyOnlineNotification {
                // A flag of 0 yields a wrapper with a null notification, and no further bytes are
                // read.
                return FamilyOnlineNotification(if (parcel.readInt() == 0) null else FamilyNotification.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<FamilyOnlineNotification?> {
                return arrayOfNulls(size)
            }
        }
    }
}
