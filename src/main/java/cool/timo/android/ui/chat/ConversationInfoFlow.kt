/*
 * Loads one user's info inside a LiveData builder, emitting PreExecute, then exactly one Success,
 * Failed or Error, then Completed.
 */
package cool.timo.android.ui.chat

import androidx.lifecycle.LiveDataScope
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.repository.model.UserInfo

suspend fun LiveDataScope<ApiResult<UserInfo>>.fetchConversationInfo(isUnifiedManagement: Boolean, userId: Long) {
    emit(ApiResult.PreExecute)
    val result = try {
        val response = ApiClient.apiService.fetchUserInfo(userId).await()
        if (response.isSucceed)
            ApiResult.Success(response.data)
        else {
            ApiResult.Failed(response.status, response.msg, response.data)
        }
    } catch (e: Exception) {
        // Any exception from the request or its await becomes Error, so Completed is still
        // emitted.
        ApiResult.Error(e)
    }
    // The shared handler receives the result before observers do.
    if (isUnifiedManagement) {
        handleUnifiedManagement(result)
    }
    emit(result)
    emit(ApiResult.Completed)
}
