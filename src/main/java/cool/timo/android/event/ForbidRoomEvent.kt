package cool.timo.android.event

import cool.timo.android.inner.network.ForbidData

/**
 * 被踢下麦
 */
class ForbidRoomEvent(val forbidData: ForbidData)
