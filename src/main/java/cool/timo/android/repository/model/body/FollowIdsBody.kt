/*
 * Wraps a nullable list of target ids in a single field.
 */
package cool.timo.android.repository.model.body

data class FollowIdsBody(
    var targetIds: List<Long>?
)
