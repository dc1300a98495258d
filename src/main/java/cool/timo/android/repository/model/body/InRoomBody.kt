/*
 * Holds a nullable room id, seq and password as one mutable value.
 */
package cool.timo.android.repository.model.body

data class InRoomBody(
    var roomId: Long?,
    var seq: String?,
    var password: String?
)
