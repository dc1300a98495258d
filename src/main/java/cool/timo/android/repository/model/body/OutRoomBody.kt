/*
 * Mutable body with a nullable room id and two nullable strings.
 */
package cool.timo.android.repository.model.body

data class OutRoomBody(
    var roomId: Long?,
    var seq: String?,
    var source: String?
)
