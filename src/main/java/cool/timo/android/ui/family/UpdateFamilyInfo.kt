/*
 * Carries a family id plus four optional text fields and writes all five to a Parcel as strings in
 * declaration order, which createFromParcel reads back the same way.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

/**
 * Only familyId has to be passed; for example UpdateFamilyInfo("f1", intro = "hi") leaves
 * familyName, badge and avatar null.
 */
data class UpdateFamilyInfo(
    var familyId: String?,
    var familyName: String? = null,
    var badge: String? = null,
    var avatar: String? = null,
    var intro: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(familyId)
        out.writeString(familyName)
        out.writeString(badge)
        out.writeString(avatar)
        out.writeString(intro)
    }

    companion object CREATOR : Parcelable.Creator<UpdateFamilyInfo> {
        override fun createFromParcel(parcel: Parcel): UpdateFamilyInfo {
            // Named arguments are evaluated in the order they are written here, which matches the
            // write order, so reordering these lines would swap fields.
            return UpdateFamilyInfo(
                familyId = parcel.readString(),
                familyName = parcel.readString(),
                badge = parcel.readString(),
                avatar = parcel.readString(),
                intro = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UpdateFamilyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
