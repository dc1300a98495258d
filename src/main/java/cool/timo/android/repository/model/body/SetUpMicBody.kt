/*
 * Groups a room id, sequence, seat index and operation string.
 */
package cool.timo.android.repository.model.body

data class SetUpMicBody (
    var roomId: Long?,
    var seq: String?,
    var micIndex: Int, //当前麦位
    var operation: String
)
