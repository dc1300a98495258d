/*
 * Carries nullable ids, a type, a cover and content strings; @Parcelize generates writeToParcel
 * and CREATOR for these fields.
 */
package cool.timo.android.repository.model.body

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MomentNotificationContent(
    val authorId: Long?,
    val cover: String?,
    val momentId: Long?,
    val momentType: String?,
    val commentId: Long?,
    val replyId: Long?,
    val content: String?,
    val commentUid: Long?
) : Parcelable
