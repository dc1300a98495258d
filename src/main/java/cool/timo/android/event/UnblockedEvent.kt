/*
 * Posted on the default EventBus by BlockUserHelper after an unblock succeeds.
 */
package cool.timo.android.event

class UnblockedEvent(val targetUserId: Long)
