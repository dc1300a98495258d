/*
 * Immutable holder for one RoomPopWindow model, read through data.
 */
package cool.timo.android.event

import cool.timo.android.repository.model.RoomPopWindow

class RoomPopupWindowEvent(
    val data: RoomPopWindow
)
