/*
 * Parcelable request giving a family id, a target id and a numeric role.
 */
package cool.timo.android.ui.family

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChangeFamilyRole(
    var familyId: String?,
    var targetId: Long?,
    var role: Int
) : Parcelable
