/*
 * Pairs a required target id with a nullable room id and seq.
 */
package cool.timo.android.repository.model.body

data class KickUserBody(
    var roomId: Long?,
    var seq: String?,
    var targetId: Long
)
