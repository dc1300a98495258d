/*
 * Request body carrying room, target user and seq for a ban.
 */
package cool.timo.android.repository.model.body

data class BanUserBody(
        var roomId: Long?,
        var targetId: Long?,
        var seq: String?
)
