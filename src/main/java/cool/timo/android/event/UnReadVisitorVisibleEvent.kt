/*
 * Immutable holder for a single visitor visibility flag as Boolean.
 */
package cool.timo.android.event

class UnReadVisitorVisibleEvent(
    val visible: Boolean
)
