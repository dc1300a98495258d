/*
 * Holds the signed-in user's profile for a settings screen and sends profile edits to the server.
 * On creation it shows the cached user at once, then fetches fresh data; a successful fetch is
 * saved through CurrentUserHelper and pushed into the same LiveData the screen observes. Each edit
 * method returns its own LiveData that emits PreExecute, then the result, then Completed. On
 * success it patches the shared user object and stores it again. Each of the five network paths
 * passes its result through handleUnifiedManagement before the result is published.
 */
package cool.timo.android.ui.settings

import android.content.ContentResolver
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.Timo.android.ui.utils.FileUtils
import cool.timo.android.TimoApplication
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.repository.model.ImageUpload
import cool.timo.android.repository.model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class SettingsViewModel : ViewModel() {

    /**
     * Single source the screen sees through userInfoLiveData. It is set from the cache, from fetch
     * results and after successful edits or avatar changes.
     */
    private val _userInfoLiveData = MutableLiveData<UserInfo>()

    private val _userInfoResponseLiveData = MutableLiveData<ApiResult<UserInfo>>()
    /**
     * switchMap always returns the same _userInfoLiveData, so PreExecute, Failed, Error and
     * Completed only keep that source in place. A Success with non-null data first persists and
     * publishes the new user. These side effects run only while userInfoLiveData has an active
     * observer and the Success value is still current.
     */
    val userInfoLiveData: LiveData<UserInfo> = _userInfoResponseLiveData.switchMap {
        if (it is ApiResult.Success) {
            it.data?.let { userInfo ->
                CurrentUserHelper.updateUserInfo(userInfo, false)
                CurrentUserHelper.checkIsOneDayRetained(userInfo)
                _userInfoLiveData.value = userInfo
            }
        }
        _userInfoLiveData
    }


    init {
        // The fetch starts as soon as the ViewModel is created, before any observer attaches.
        fetchUserInfo()
    }

    private fun fetchUserInfo(
    ) {
        // Shows the cached user straight away, or null when there is none, so the screen has data
        // while the request runs.
        _userInfoLiveData.value = CurrentUserHelper.getCurrentUser()?.userInfo
        // setValue is main-thread only, so the synchronous part of fetchUserInfo must run on the
        // main thread.
        _userInfoResponseLiveData.value = ApiResult.PreExecute
        viewModelScope.launch(Dispatchers.IO) {
            // Three outcomes are mapped: isSucceed gives Success, a server refusal gives Failed
            // with its status, msg and data, and any thrown exception gives Error.
            val result: ApiResult<UserInfo> = try {
                ApiClient.apiService.fetchMyInfo().await().let {
                    if (it.isSucceed) ApiResult.Success(it.data)
                    else ApiResult.Failed(it.status, it.msg, it.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            handleUnifiedManagement(result)
            // postValue is used because this line still runs on the IO dispatcher.
            _userInfoResponseLiveData.postValue(result)
            // The completion marker is delivered on the main thread after the result
            withContext(Dispatchers.Main) {
                _userInfoResponseLiveData.value = ApiResult.Completed
            }
        }
    }

    /*上传图片资源接口*/
    fun uploadImageFile(
        uri: Uri,
        contentResolver: ContentResolver
    ): LiveData<ApiResult<ImageUpload>> {
        // This runs on the caller's thread before any LiveData exists. If the uri cannot be turned
        // into a file, the call throws here instead of emitting Error.
        val file = FileUtils.getFile(TimoApplication.context, uri)!!
        // The file is wrapped in a content URI from the app's FileProvider authority so the
        // resolver can report its MIME type. If that type is unknown, the assertion below throws.
        val imgUri = FileProvider.getUriForFile(
            TimoApplication.context,
            "cool.timo.android.provider",
            file
        )
        val minType: String = contentResolver.getType(imgUri)!!

        // toMediaTypeOrNull returns null for a malformed type, and the part is then sent without a
        // content type.
        val requestBody = file.asRequestBody(minType.toMediaTypeOrNull())

        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // The liveData builder starts its block only when the result is first observed. The
        // multipart body above is built eagerly, but the request is sent only then.
        return liveData(context = Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            try {
                ApiClient.apiService.uploadResource(body).await().let {
                    if (it.isSucceed) ApiResult.Success(it.data)
                    else ApiResult.Failed(it.status, it.msg, it.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }.also { handleUnifiedManagement(it) }.let {
                emit(it)
                emit(ApiResult.Completed)
            }

        }
    }

    /**
     * This only updates local state; a null or empty path is ignored. The avatar is set only if
     * userProfile is non-null, but the user is still republished and persisted either way.
     */
    fun uploadUserAvatar(path: String?) {
        path ?: return
        if (path.isEmpty()) return
        CurrentUserHelper.getCurrentUser()?.userInfo?.let {
            it.userProfile?.avatar = path
            _userInfoLiveData.value = it
            CurrentUserHelper.updateUserInfo(it, false)
        }
    }


    /*修改生日接口*/
    fun postUpdateBirthday(birthday: String): LiveData<ApiResult<EmptyData>> {
        return liveData(context = Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            try {
                ApiClient.apiService.postUpdateBirthday(birthday).await().let {
                    if (it.isSucceed) ApiResult.Success(it.data)
                    else ApiResult.Failed(it.status, it.msg, it.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }.also { handleUnifiedManagement(it) }.let {
                emit(it)
                emit(ApiResult.Completed)
            }
        }.map {
            if (it is ApiResult.Success) {
                // This reads the switchMapped value, which stays null unless userInfoLiveData has
                // been observed. When it is null, the new birthday is not applied locally.
                userInfoLiveData.value?.let { userInfo ->
                    userInfo.userProfile?.birthday = birthday
                    CurrentUserHelper.updateUserInfo(userInfo)
                    _userInfoLiveData.value = userInfo
                }
            }
            it
        }
    }

    /*修改昵称接口*/
    fun postUpdateNickName(nickName: String): LiveData<ApiResult<EmptyData>> {
        return liveData(context = Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            try {
                ApiClient.apiService.postUpdateNickName(nickName).await().let {
                    if (it.isSucceed) ApiResult.Success(it.data)
                    else ApiResult.Failed(it.status, it.msg, it.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }.also { handleUnifiedManagement(it) }.let {
                emit(it)
                emit(ApiResult.Completed)
            }
        }.map {
            if (it is ApiResult.Success) {
                userInfoLiveData.value?.let { userInfo ->
                    userInfo.userProfile?.nick = nickName
                    CurrentUserHelper.updateUserInfo(userInfo)
                    _userInfoLiveData.value = userInfo
                }
            }
            it
        }
    }

    /*修改个性描述接口*/
    fun postUpdateIntro(intro: String): LiveData<ApiResult<EmptyData>> {
        return liveData(context = Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            try {
                ApiClient.apiService.postUpdateIntro(intro).await().let {
                    if (it.isSucceed) ApiResult.Success(it.data)
                    else ApiResult.Failed(it.status, it.msg, it.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }.also { handleUnifiedManagement(it) }.let {
                emit(it)
                emit(ApiResult.Completed)
            }
        }.map {
            if (it is ApiResult.Success) {
                userInfoLiveData.value?.let { userInfo ->
                    userInfo.userProfile?.intro = intro
                    CurrentUserHelper.updateUserInfo(userInfo)
                    _userInfoLiveData.value = userInfo
                }
            }
            it
        }
    }

    /*上传图片*/
    fun uploadImage(url: String): LiveData<ApiResult<EmptyData>> {
        return liveData(context = Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            try {
                // The response is used directly with no await. Unlike the edit methods, this one
                // only reports the outcome and leaves the cached user unchanged.
                ApiClient.apiService.updateAvatar(url).let {
                    if (it.isSucceed) ApiResult.Success(it.data)
                    else ApiResult.Failed(it.status, it.msg, it.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }.also { handleUnifiedManagement(it) }.let {
                emit(it)
                emit(ApiResult.Completed)
            }
        }
    }
}
