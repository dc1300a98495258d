/*
 * Runs a text send as a LiveData producer: it emits PreExecute, awaits the group or private send
 * call, wraps the reply as Success, Failed or Error, optionally passes it to unified handling,
 * then emits the result followed by Completed.
 */
package cool.timo.android.ui.chat

import androidx.lifecycle.LiveDataScope
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.repository.model.SendPrivateMsgResponse
import cool.timo.android.repository.model.TencentMessage
import cool.timo.android.repository.model.VoiceRoomMessage

@Suppress("DeferredResultUnused")
internal class SendMessageRequest(
    private val isUnifiedManagement: Boolean,
    private val isGroup: Boolean,
    private val voiceRoomMessage: VoiceRoomMessage<TencentMessage>
) {
    suspend fun LiveDataScope<ApiResult<SendPrivateMsgResponse>>.invoke() {
        emit(ApiResult.PreExecute)
        // Any exception from the call or the await becomes ApiResult.Error, so observers still
        // receive a result and then Completed.
        val apiResult = try {
            val response =
                if (isGroup) ApiClient.apiService.sendGroupMsg(voiceRoomMessage).await() else ApiClient.apiService.sendPrivateMsg(voiceRoomMessage).await()
            if (response.isSucceed) {
                ApiResult.Success(response.data)
            } else {
                ApiResult.Failed(response.status, response.msg, response.data)
            }
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        // Unified handling runs on the result before it is emitted.
        if (isUnifiedManagement) {
            handleUnifiedManagement(apiResult)
        }
        emit(apiResult)
        emit(ApiResult.Completed)
    }
}
