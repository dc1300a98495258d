/*
 * Event object that only wraps a LockRoomBody value.
 */
package cool.timo.android.event

import cool.timo.android.repository.model.LockRoomBody

class LockedRoomOwnerChanged(val lockRoomData: LockRoomBody)
