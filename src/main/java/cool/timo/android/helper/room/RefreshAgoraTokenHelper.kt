/*
 * Requests an Agora token on the IO dispatcher and exposes the request as LiveData emitting
 * PreExecute, the outcome, then Completed. The outcome passes through handleUnifiedManagement
 * first, and the mapping step forwards a successful result's rtcToken to the optional callback.
 */
package cool.timo.android.helper.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import cool.timo.android.inner.interfaces.ICallback
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.repository.model.AgoraToken
import kotlinx.coroutines.Dispatchers

object RefreshAgoraTokenHelper {

    fun refreshAgoraToken(call: ICallback<String>?): LiveData<ApiResult<AgoraToken>> = liveData<ApiResult<AgoraToken>>(Dispatchers.IO) {
        emit(ApiResult.PreExecute)

        val result: ApiResult<AgoraToken> = try {
            val response = ApiClient.apiService.getAgoraToken().await()
            if (response.isSucceed)
                ApiResult.Success(response.data)
            else
                ApiResult.Failed(response.status, response.msg, response.data)
        } catch (e: Exception) {
            // Any exception becomes Error instead of ending the block, so Completed is still
            // emitted.
            ApiResult.Error(e)
        }
        handleUnifiedManagement(result)

        emit(result)
        emit(ApiResult.Completed)
    }.map {
        if (it is ApiResult.Success)
            // A Success with null data gives the callback null.
            call?.onResult(it.data?.rtcToken)
        it
    }
}
