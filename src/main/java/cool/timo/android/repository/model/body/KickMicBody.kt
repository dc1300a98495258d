/*
 * Room and seq may be null; mic index and target are required.
 */
package cool.timo.android.repository.model.body

data class KickMicBody(
    var roomId: Long?,
    var seq: String?,
    var micIndex: Int,
    var targetId: Long
)
