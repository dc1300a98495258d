/*
 * Creates voice rooms through two network requests, each run in a coroutine `liveData` block on
 * `Dispatchers.IO` and observed on the given lifecycle owner. `createVoiceRoom` fetches a room
 * template. If the template carries a non-empty room name and mode, it calls `createRoomV1` at
 * once; otherwise it opens `CreateRoomActivity`. `createRoomV1` posts the body and, on success,
 * runs the callbacks, opens `VoiceRoomActivity`, logs the creation and may finish the calling
 * activity. The callback given to `createVoiceRoom` travels through the shared `successCallback`
 * field and is cleared after one successful creation.
 */
package cool.timo.android.helper.room

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.liveData
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.interfaces.LoadingListener
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.repository.model.RoomData
import cool.timo.android.repository.model.Template
import cool.timo.android.repository.model.body.CreateRoomBody
import cool.timo.android.ui.room.CreateRoomActivity
import cool.timo.android.ui.room.VoiceRoomActivity
import kotlinx.coroutines.Dispatchers

object CreateRoomHelper {
    /**
     * Holds the caller's callback from `createVoiceRoom` until the next successful `createRoomV1`
     * result, whichever screen triggers that call; it is then invoked once and reset to null.
     */
    private var successCallback: ((RoomData) -> Unit)? = null

    fun createVoiceRoom(
        context: Context,
        owner: LifecycleOwner,
        loadingListener: LoadingListener?,
        callback: ((RoomData) -> Unit)? = null,
    ) {
        // Each request emits three values in order: `PreExecute`, the result, then `Completed`.
        // Any exception from the call or `await` becomes `ApiResult.Error` instead of escaping the
        // coroutine.
        liveData<ApiResult<Template>>(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result: ApiResult<Template> =
                try {
                    val data = ApiClient.apiService.getRoomTemplate().await()
                    if (data.isSucceed) {
                        ApiResult.Success(data.data)
                    } else {
                        ApiResult.Failed(data.status, data.msg, data.data)
                    }
                } catch (e: Exception) {
                    ApiResult.Error(e)
                }
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.observe(owner) { r ->
            loadingListener?.let { handleLoading(r, it) }
            when (r) {
                is ApiResult.Success -> {
                    // This is set before the branch, so it stays stored on both the quick path and
                    // the page path, ready for whichever creation succeeds next.
                    successCallback = callback
                    val template = r.data
                    if (template != null) {
                        val innerTemplate = template.template
                        if (innerTemplate != null) {
                            val roomName = innerTemplate.roomName
                            val roomMode = innerTemplate.roomMode
                            // `TextUtils.isEmpty` treats null and "" alike, so a template missing
                            // either the name or the mode falls back to the creation page.
                            if (!TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(roomMode)) {
                                // 快速创建
                                val body =
                                    CreateRoomBody(roomName, innerTemplate.roomType, roomMode, null)
                                // `isFinishActivity` is false here, so the log source is
                                // "quick_create" and the context is not finished. The caller's
                                // callback is not passed directly; it runs through
                                // `successCallback` instead.
                                createRoomV1(body, context, false, owner, loadingListener, null)
                            } else {
                                // 页面创建
                                CreateRoomActivity.start(context)
                            }
                        } else {
                            // 页面创建
                            CreateRoomActivity.start(context)
                        }
                    } else {
                        // 页面创建
                        CreateRoomActivity.start(context)
                    }
                }
                else -> {

                }
            }
        }
    }

    fun createRoomV1(
        body: CreateRoomBody,
        context: Context,
        isFinishActivity: Boolean,
        owner: LifecycleOwner,
        loadingListener: LoadingListener?,
        onSuccessCallback: ((RoomData) -> Unit)? = null,
    ) {
        liveData<ApiResult<RoomData>>(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result: ApiResult<RoomData> =
                try {
                    val data = ApiClient.apiService.createRoomV1(body).await()
                    if (data.isSucceed) {
                        ApiResult.Success(data.data)
                    } else {
                        ApiResult.Failed(data.status, data.msg, data.data)
                    }
                } catch (e: Exception) {
                    ApiResult.Error(e)
                }
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.observe(owner) { r ->
            loadingListener?.let { handleLoading(r, it) }
            when (r) {
                is ApiResult.Success -> {
                    // A success result with null data returns silently, with no callbacks,
                    // navigation or logging.
                    val data = r.data ?: return@observe
                    onSuccessCallback?.invoke(data)
                    // Clearing the field right after invoking it makes the stored callback
                    // one-shot.
                    successCallback?.invoke(data)
                    successCallback = null
                    LoginRoomHelper.cancelInviteMicDown()
                    data.enterSource = "create_room"
                    VoiceRoomActivity.start(context, data, true)
                    val roomName = data.roomInfo?.roomName ?: ""
                    val clientType = data.roomInfo?.clientType ?: ""
                    // The source label comes from `isFinishActivity`: true gives "create_source",
                    // false gives "quick_create".
                    LoggerUtils.roomCreate(
                        "${data.roomId}",
                        roomName,
                        clientType,
                        if (isFinishActivity) "create_source" else "quick_create",
                        data.getFounderInfoIdentity(),
                        data.getOwnerInfoIdentity(),
                    )
                    // Only an `Activity` context can be finished. Any other context, such as an
                    // application context, is left alone.
                    if (isFinishActivity && context is Activity) {
                        context.finish()
                    }
                }
                else -> {

                }
            }
        }
    }
}
