/*
 * Request body naming the single target id for a block.
 */
package cool.timo.android.repository.model.body

data class BlockBody(
        var targetId: Long
)
