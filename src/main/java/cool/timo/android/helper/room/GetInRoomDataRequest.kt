/*
 * Looks up the current user's room, then enters it, and turns the outcome into an ApiResult. That
 * result optionally goes through unified handling, is posted to the LiveData, and is followed by a
 * Completed marker.
 */
package cool.timo.android.helper.room

import androidx.lifecycle.MutableLiveData

import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.repository.model.body.InRoomBody

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getInRoomDataRequest(
    resultLiveData: MutableLiveData<ApiResult<*>>?,
    isUnifiedManagement: Boolean,
) {
    // Any exception from either request becomes ApiResult.Error, including a NullPointerException
    // when the first response has no data.
    val apiResult = try {
        val apiService = ApiClient.apiService
        val userRoomInfo = apiService.fetchUserRoomInfo(CurrentUserHelper.getCurrentUserId()).await()
        val roomId = userRoomInfo.data!!.userRoomInfo.roomId
        val roomSeq = userRoomInfo.data!!.userRoomInfo.roomInfo.seq
        val currentRoom =
            apiService.inRoom(InRoomBody(roomId, roomSeq, null)).await()
        if (currentRoom.isSucceed)
            ApiResult.Success(currentRoom.data)
        else
            ApiResult.Failed(currentRoom.status, currentRoom.msg, currentRoom.data)
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
    if (isUnifiedManagement) {
        handleUnifiedManagement(apiResult)
    }
    resultLiveData?.postValue(apiResult)
    // Completed is set directly on the main dispatcher, while the result above is delivered
    // through postValue's main-thread queue.
    withContext(Dispatchers.Main) {
        resultLiveData?.value = ApiResult.Completed
    }
}
