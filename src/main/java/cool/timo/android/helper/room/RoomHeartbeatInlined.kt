/*
 * Sends one room heartbeat and reports the outcome through an optional LiveData. The body comes
 * from the view model's room data. The response maps to Success or Failed, and any exception maps
 * to Error. Unified handling runs only if requested, then the result is posted and Completed is
 * set.
 */
package cool.timo.android.helper.room

import androidx.lifecycle.MutableLiveData
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.repository.model.body.HeartbeatBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RoomMinimizeViewModel.roomHeartbeatInlined(
    resultLiveData: MutableLiveData<ApiResult<Any?>>?,
    unifiedManagement: Boolean
) {
    val result = try {
        val apiService = ApiClient.apiService
        val myIndex = getMyIndex()
        val body = HeartbeatBody(
            roomId = mRoomData?.roomId,
            micIndex = myIndex,
            seq = mRoomData?.seq,
            type = 0,
            sign = if (myIndex >= 0) {
                mRoomData?.micSign
            } else {
                mRoomData?.roomSign
            }
        )
        val response = apiService.roomHeartbeat(body).await()
        if (response.isSucceed) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Failed(
                errorCode = response.status,
                errorMsg = response.msg,
                obj = response.data
            )
        }
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
    if (unifiedManagement) {
        handleUnifiedManagement(result)
    }
    resultLiveData?.postValue(result)
    // markCompleted calls setValue, which needs the main thread.
    withContext(Dispatchers.Main) {
        markCompleted(resultLiveData)
    }
}
