/*
 * Posted on the default EventBus by BlockUserHelper after a block succeeds.
 */
package cool.timo.android.event

class UnfollowedEvent(val targetUserId: Long)
