/*
 * Parcelable set of the name, avatar, intro and badge for creating a family, all nullable.
 */
package cool.timo.android.ui.family

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CreateFamilyBody(
    var familyName: String?,
    var avatar: String?,
    var intro: String?,
    var badge: String?
) : Parcelable
