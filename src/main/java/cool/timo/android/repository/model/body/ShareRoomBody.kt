/*
 * Holds room and target ids plus sequence; source, type default null.
 */
package cool.timo.android.repository.model.body

data class ShareRoomBody (
    var roomId: Long?,
    var seq: String?,
    var targetId: String?,
    var source: String? = null,
    var type: String? = null
)
