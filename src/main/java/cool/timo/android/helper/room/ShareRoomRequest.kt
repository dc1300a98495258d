/*
 * Lets ApiService.postShareRoom be called from a coroutine by awaiting its result and returning
 * the resulting ApiResponse.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.repository.model.body.ShareRoomBody

suspend fun ApiService.postShareRoomAndAwait(body: ShareRoomBody): ApiResponse<EmptyData> =
    postShareRoom(body).await()
