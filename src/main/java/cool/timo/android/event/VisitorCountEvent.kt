/*
 * Immutable holder for one VisitorCount value, read through data.
 */
package cool.timo.android.event

import cool.timo.android.repository.model.VisitorCount

class VisitorCountEvent(
    val data: VisitorCount
)
