/*
 * Parcelable bundle of a member list, one FamilyUser, the FamilyInfo and its medals, each
 * nullable.
 */
package cool.timo.android.ui.family

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FamilyHomeInfo(
    var familyUserVoList: MutableList<FamilyUserInfo>?,
    var familyUser: FamilyUser?,
    var family: FamilyInfo?,
    var medalList: List<FamilyMedal>?
) : Parcelable
