/*
 * Plain data holder for a room id, a mic index and a seq string.
 */
package cool.timo.android.repository.model.body

data class AcceptRoomBody(var roomId: Long?, var micIndex: Int?, var seq: String?)
