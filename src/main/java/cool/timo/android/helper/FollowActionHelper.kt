/*
 * Sends a follow or unfollow request for a user and returns its progress as LiveData. Either path
 * emits PreExecute, then one Success, Failed or Error result, then Completed. A mapping step on
 * that stream shows a toast, posts an EventBus event and logs the click, but only for Success. The
 * liveData block starts only once the returned LiveData has an active observer, so the caller must
 * observe it for any request to be sent.
 */
package cool.timo.android.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import cool.timo.android.R
import cool.timo.android.event.FollowedEvent
import cool.timo.android.event.UnfollowedEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.showSuccessToast
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus

object FollowActionHelper {

    //是否已关注，目标用户ID，是否当前页
    fun onClickFollowBtn(
        isFollowed: Boolean,
        targetUserId: Long,
        isCurrentPage: Boolean = false
    ): LiveData<ApiResult<EmptyData>> {
        // The current state picks the opposite action: isFollowed true sends an unfollow.
        // isCurrentPage only reaches the follow path.
        return if (isFollowed) {
            onClickUnfollow(targetUserId)
        } else {
            onClickFollow(targetUserId, isCurrentPage)
        }
    }

    private fun onClickFollow(targetUserId: Long,isCurrentPage: Boolean=false): LiveData<ApiResult<EmptyData>> {
        return liveData(context = Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            // Any exception thrown by the call or by await becomes ApiResult.Error, so the stream
            // still ends with Completed.
            val result = try {
                val response = ApiClient.apiService.postFollowed(targetUserId.toString()).await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }

            // The result goes to handleUnifiedManagement before it is emitted, and this happens
            // for every outcome, not just for failures.
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.map {
            if (it is ApiResult.Success) {
                showSuccessToast(R.string.follow_success_toast)
                EventBus.getDefault().post(FollowedEvent(targetUserId,isCurrentPage))
                LoggerUtils.followClick(true, targetUserId)
            }
            it
        }
    }

    private fun onClickUnfollow(targetUserId: Long): LiveData<ApiResult<EmptyData>> {
        return liveData(context = Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                val response = ApiClient.apiService.postUnFollowed(targetUserId.toString()).await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }

            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.map {
            if (it is ApiResult.Success) {
                showSuccessToast(R.string.unfollow_success_toast)
                // Unlike FollowedEvent, this event carries only the user ID and no isCurrentPage
                // flag.
                EventBus.getDefault().post(UnfollowedEvent(targetUserId))
                LoggerUtils.followClick(false,targetUserId)
            }
            it
        }
    }
}
