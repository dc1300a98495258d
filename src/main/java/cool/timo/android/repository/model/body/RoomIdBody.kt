/*
 * Wraps a single mutable, nullable room id as a body.
 */
package cool.timo.android.repository.model.body

data class RoomIdBody(var roomId: Long?)
