/*
 * Suspends until the out-room callback call finishes, returning its awaited result.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.body.OutRoomBody

suspend fun ApiService.outRoomCallbackRequest(body: OutRoomBody) =
    outRoomCallback(body).await()
