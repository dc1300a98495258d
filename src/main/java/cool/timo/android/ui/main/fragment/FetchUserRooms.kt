/*
 * Loads the rooms of the given friends and emits PreExecute, then one Success, Failed or Error
 * result, then Completed into the LiveData.
 */
package cool.timo.android.ui.main.fragment

import androidx.lifecycle.LiveDataScope
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.repository.model.RoomInfoData

internal suspend fun LiveDataScope<ApiResult<RoomInfoData>>.fetchUserRooms(
    friendIds: List<String>,
    completeUnifiedManagement: Boolean
) {
    emit(ApiResult.PreExecute)
    val fetchResult = try {
        // The ids go out as one comma-separated string, so [a, b] is sent as "a,b".
        val response = ApiClient.apiService.getUserRooms(friendIds.joinToString(",")).await()
        if (response.isSucceed) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Failed(response.status, response.msg, response.data)
        }
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
    // Shared result handling runs before the result is emitted, and only when the caller asks for
    // it.
    if (completeUnifiedManagement) {
        handleUnifiedManagement(fetchResult)
    }
    emit(fetchResult)
    emit(ApiResult.Completed)
}
