/*
 * Holds a nullable room id, seq and ct string together.
 */
package cool.timo.android.repository.model.body

data class InRoomCallbackBody (
    var roomId: Long?,
    var seq: String?,
    var ct: String?
)
