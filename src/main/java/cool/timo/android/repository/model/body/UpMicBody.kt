/*
 * Holds a nullable room id, sequence string and a seat index.
 */
package cool.timo.android.repository.model.body

data class UpMicBody (
    var roomId: Long?,
    var seq: String?,
    var micIndex: Int //当前麦位
)
