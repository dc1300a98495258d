/*
 * Sends block and unblock requests for a user and reports their progress as LiveData. Each request
 * runs on Dispatchers.IO and emits PreExecute, then a Success, Failed or Error result once
 * handleUnifiedManagement has seen it, then Completed. A map stage on each LiveData runs side
 * effects only for Success: a toast, EventBus posts and a LoggerUtils call. onClickBlockBtn
 * chooses the call from the user's current block state.
 */
package cool.timo.android.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import cool.timo.android.R
import cool.timo.android.event.BlockedEvent
import cool.timo.android.event.UnblockedEvent
import cool.timo.android.event.UnfollowedEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.showSuccessToast

import kotlinx.coroutines.Dispatchers

import org.greenrobot.eventbus.EventBus

object BlockUserHelper {

    fun onClickBlockBtn(
        isBlocked: Boolean,
        targetUserId: Long,
        source: String,
    ): LiveData<ApiResult<EmptyData>> {
        // isBlocked is the state before the click, so true sends an unblock request and false
        // sends a block request.
        return if (isBlocked) {
            onClickUnblock(targetUserId, source)
        } else {
            onClickBlock(targetUserId, source)
        }
    }

    fun onClickBlock(targetUserId: Long, source: String): LiveData<ApiResult<EmptyData>> {
        return liveData<ApiResult<EmptyData>>(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            // A thrown exception becomes ApiResult.Error instead of escaping the builder, so
            // observers still get a result followed by Completed.
            val result: ApiResult<EmptyData> = try {
                val response = ApiClient.apiService.postBlockUser(targetUserId).await()
                // A response that arrives but is not isSucceed keeps its status, msg and data in
                // Failed.
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (exception: Exception) {
                ApiResult.Error(exception)
            }
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.map { result ->
            when (result) {
                is ApiResult.Success -> {
                    // map is applied to every emitted value, but only the Success value reaches
                    // this branch, so the toast and posts fire once per request.
                    showSuccessToast(R.string.blocked_toast)
                    EventBus.getDefault().post(BlockedEvent(targetUserId))
                    // A successful block also posts UnfollowedEvent for the same user, so unfollow
                    // listeners update too.
                    EventBus.getDefault().post(UnfollowedEvent(targetUserId))
                    LoggerUtils.blockClick(true, targetUserId, source)
                }

                else -> {

                }
            }
            // Every value, including PreExecute, failures and Completed, passes through unchanged.
            result
        }
    }

    fun onClickUnblock(targetUserId: Long, source: String): LiveData<ApiResult<EmptyData>> {
        return liveData<ApiResult<EmptyData>>(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result: ApiResult<EmptyData> = try {
                // Same flow as onClickBlock, but against the unblock endpoint.
                val response = ApiClient.apiService.postUnblockUser(targetUserId).await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (exception: Exception) {
                ApiResult.Error(exception)
            }
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.map { result ->
            when (result) {
                is ApiResult.Success -> {
                    showSuccessToast(R.string.unblocked_toast)
                    // Unlike a block, an unblock posts no follow-related event.
                    EventBus.getDefault().post(UnblockedEvent(targetUserId))
                    // false marks this as an unblock in the shared blockClick log call.
                    LoggerUtils.blockClick(false, targetUserId, source)
                }

                else -> {

                }
            }
            result
        }
    }
}
