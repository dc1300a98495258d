/*
 * Room id, sequence, and the current and target seat indices.
 */
package cool.timo.android.repository.model.body

data class SwapMicBody (
    var roomId: Long?,
    var seq: String?,
    var currentMicIndex: Int, //当前麦位
    var targetMicIndex: Int//目标麦位
)
