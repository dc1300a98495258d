/*
 * Groups room, target, mic index and seq; every field may be null.
 */
package cool.timo.android.repository.model.body

data class InviteUpMicBody(
    var roomId: Long?,
    var targetId: Long?,
    var micIndex: Int?,
    var seq: String?
)
