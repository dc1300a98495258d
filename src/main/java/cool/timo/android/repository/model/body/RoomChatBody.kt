/*
 * Pairs a room id with chat content; both fields are mutable and nullable.
 */
package cool.timo.android.repository.model.body

data class RoomChatBody(var roomId: Long?, var content: String?)
