/*
 * Exposes the voice room banner endpoint as a suspend extension on ApiService, returning
 * getVoiceRoomBanner's response unchanged.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.RoomBannerResponse

suspend fun ApiService.requestRoomBanner(): ApiResponse<RoomBannerResponse> = getVoiceRoomBanner()
