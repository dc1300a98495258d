/*
 * Parcelable response carrying a family-creation status string, a follower count and a
 * registration time.
 */
package cool.timo.android.ui.family

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FamilyCreateStatusResponse(
    var familyCreateStatus: String?,
    var followersNum: Int?,
    var registerTime: Long?
) : Parcelable
