/*
 * Wraps a nullable list of MomentData and three string fields; @Parcelize generates the Parcel
 * code.
 */
package cool.timo.android.repository.model.body

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MomentListResponse(
    val datas: MutableList<MomentData>?,
    val nextMomentId: String?,
    val nextIndex: String?,
    val batchNo: String?
) : Parcelable
