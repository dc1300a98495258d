/*
 * Immutable holder for a single unread message count, as Int.
 */
package cool.timo.android.event

class UnReadMessageCountEvent(
    val count: Int
)
