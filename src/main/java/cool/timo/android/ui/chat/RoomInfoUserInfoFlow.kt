package cool.timo.android.ui.chat

import androidx.lifecycle.LiveDataScope
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.repository.model.ShareChatRoomData

/**
 * Loads shared room info for the roomIds string inside a LiveData builder, emitting PreExecute,
 * one Success, Failed or Error, then Completed.
 */
suspend fun LiveDataScope<ApiResult<ShareChatRoomData>>.fetchRoomInfoUserInfo(isUnifiedManagement: Boolean, roomIds: String) {
    emit(ApiResult.PreExecute)
    val result = try {
        val response = ApiClient.apiService.getShareRoomInfos(roomIds).await()
        if (response.isSucceed)
            ApiResult.Success(response.data)
        else {
            // Failed keeps the server status, message and any data, so observers can show why the
            // request failed.
            ApiResult.Failed(response.status, response.msg, response.data)
        }
    } catch (e: Exception) {
        // Exceptions, including a failing await, become Error instead of ending the block early.
        ApiResult.Error(e)
    }
    if (isUnifiedManagement) {
        handleUnifiedManagement(result)
    }
    emit(result)
    emit(ApiResult.Completed)
}
