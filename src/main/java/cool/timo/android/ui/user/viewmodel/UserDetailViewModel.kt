/*
 * Backs a user profile screen, for either the signed-in user or someone else, with the user id and
 * an "in main" flag taken from saved state. Each user-info fetch pushes PreExecute, then the
 * result, then Completed into one raw LiveData. A mapped view of that LiveData keeps the shared
 * current-user cache in sync, and it fills userInfoLiveData, but only while something observes it.
 * Moments load in pages driven by a cursor and a loading flag. The image upload methods return
 * cold LiveData that run only when observed.
 */
package cool.timo.android.ui.user.viewmodel

import android.content.ContentResolver
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.Timo.android.ui.utils.FileUtils
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.event.FetchUserInfoEvent
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.user.AvatarBorderHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.repository.model.ImageUpload
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.repository.model.UserRoomInfo
import cool.timo.android.repository.model.VisitorCount
import cool.timo.android.repository.model.body.MomentData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

class UserDetailViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val userIdLiveData: LiveData<Long> = savedStateHandle.getLiveData<Long>("param_user_id")
    val isInMainLiveData: LiveData<Boolean> = savedStateHandle.getLiveData<Boolean>("param_in_main")
    /**
     * Evaluated once at construction from the saved-state value, so later changes to the user id
     * do not update it. A missing id compares null against the current id.
     */
    val isOwner = userIdLiveData.value == CurrentUserHelper.getCurrentUserId()

    /**
     * Carries the lifecycle markers PreExecute and Completed as well as the results, so observers
     * see several emissions per fetch.
     */
    private val _userInfoResponseLiveData = MutableLiveData<ApiResult<UserInfo?>>()
    private val _userInfoLiveData = MutableLiveData<UserInfo>()

    val userInfoResponseLiveData: LiveData<ApiResult<UserInfo?>> =
        _userInfoResponseLiveData.map { apiResult ->
            if (apiResult is ApiResult.Success) {
                // Only a Success with non-null data has side effects. The signed-in user's info
                // goes into CurrentUserHelper, while another user's info is broadcast on EventBus
                // and its avatar box is updated. Either way the info is republished to
                // _userInfoLiveData, and the result itself passes through unchanged.
                apiResult.data?.also { userInfo ->
                    if (isOwner) {
                        // 若是我的userInfo，则默认立即更新，并checkIsOneDayRetained
                        CurrentUserHelper.updateUserInfo(userInfo, false)
                        CurrentUserHelper.checkIsOneDayRetained(userInfo)
                    } else {
                        EventBus.getDefault().post(FetchUserInfoEvent(userInfo))
                        AvatarBorderHelper.updateUserBoxId(userInfo.userProfile)
                    }

                    _userInfoLiveData.value = userInfo
                }
            }

            apiResult
        }
    val userRoomInfo = MutableLiveData<UserRoomInfo>()


    val userInfoLiveData: LiveData<UserInfo> = _userInfoLiveData
    val userMomentLiveData = MutableLiveData<List<MomentData>?>()

    /**
     * Paging state for fetchMomentList. The flag blocks overlapping requests, the cursor "0"
     * requests the first page, and momentNotMore is set once a page is empty or has no next
     * cursor.
     */
    var isLoadingMoment = false
    var momentNextId = "0"
    var momentNotMore = false

    val visitorCountLiveData = MutableLiveData<VisitorCount>()

    /**
     * Lets the owner's first fetch be served from the cached current user instead of the network.
     */
    var isFirstFetchUserInfo = true

    /**
     * For the owner, the first call emits the cached info as Success and returns without any
     * request; later calls, or calls with no cached user, use fetchMyInfo. Other users are loaded
     * with fetchUserInfo.
     */
    fun fetchUserInfo() {
        if (isOwner) {
            val currentUser = CurrentUserHelper.getCurrentUser()

            currentUser?.userInfo?.also { userInfo ->
                if (isFirstFetchUserInfo) {
                    _userInfoResponseLiveData.value = ApiResult.Success(userInfo)

                    isFirstFetchUserInfo = false
                    return
                }
            }

            _userInfoResponseLiveData.value = ApiResult.PreExecute

            // The request runs on the IO dispatcher, so the result goes out with postValue, and
            // Completed is set with withContext(Main) once the result has been posted.
            viewModelScope.launch(Dispatchers.IO) {
                val apiResult = try {
                    val apiResponse = ApiClient.apiService.fetchMyInfo().await()
                    if (apiResponse.isSucceed) {
                        ApiResult.Success(apiResponse.data)
                    } else {
                        ApiResult.Failed(apiResponse.status, apiResponse.msg, apiResponse.data)
                    }
                } catch (e: Exception) {
                    ApiResult.Error(e)
                }

                // 统一管理服务端返回
                handleUnifiedManagement(apiResult)

                _userInfoResponseLiveData.postValue(apiResult)

                withContext(Dispatchers.Main) {
                    _userInfoResponseLiveData.value = ApiResult.Completed
                }
            }
        } else {
            _userInfoResponseLiveData.value = ApiResult.PreExecute

            viewModelScope.launch(Dispatchers.IO) {
                val apiResult = try {
                    // userId throws when the saved-state id is missing.
                    val apiResponse = ApiClient.apiService.fetchUserInfo(userId).await()
                    if (apiResponse.isSucceed) {
                        ApiResult.Success(apiResponse.data)
                    } else {
                        ApiResult.Failed(apiResponse.status, apiResponse.msg, apiResponse.data)
                    }
                } catch (e: Exception) {
                    ApiResult.Error(e)
                }

                // 统一管理服务端返回
                handleUnifiedManagement(apiResult)

                _userInfoResponseLiveData.postValue(apiResult)

                withContext(Dispatchers.Main) {
                    _userInfoResponseLiveData.value = ApiResult.Completed
                }
            }
        }
    }

    /**
     * Only the owner requests a visitor count. A null payload leaves the previous count in place.
     */
    fun fetchVisitorCount() {
        if (isOwner) {
            sendHttpRequestOnCallBack(
                viewModelScope,
                { fetchVisitorCount() },
                true,
                null
            ) {
                setOnSucceed { visitorCount ->
                    visitorCount?.also {
                        visitorCountLiveData.value = it
                    }
                }
            }
        }
    }

    /**
     * Before user info has loaded, userInfoLiveData is null and both block checks are false, so
     * only the id checks can skip the request. The owner always sends it.
     */
    fun fetchUserRoomInfo() {
        val userId = userIdLiveData.value ?: 0L
        val userInfo = userInfoLiveData.value
        if (!isOwner) {
            // 如果被屏蔽或者我屏蔽 或   userId == 0 或    userId为特殊用户
            if (userInfo?.block == true || userInfo?.blocked == true
                || userId == 0L || GlobalConfigsHelper.getInstance().isSpecialUser(userId)) return
        }
        sendHttpRequestOnCallBack(
            viewModelScope, {
                fetchUserRoomInfo(userId).await()
            },
            true,
            null
        ) {
            setOnSucceed {
                userRoomInfo.value = it?.userRoomInfo
            }
        }
    }

    /**
     * Records the visit for other users only. The result goes to handleUnifiedManagement and is
     * not published to any LiveData.
     */
    fun browseOtherUser() {
        if (!isOwner) {
            viewModelScope.launch(Dispatchers.IO) {
                val apiResult = try {
                    val apiResponse =
                        ApiClient.apiService.browseOtherUser(userIdLiveData.value ?: 0L)
                    if (apiResponse.isSucceed) {
                        ApiResult.Success(apiResponse.data)
                    } else {
                        ApiResult.Failed(apiResponse.status, apiResponse.msg, apiResponse.data)
                    }
                } catch (e: Exception) {
                    ApiResult.Error(e)
                }

                // 统一管理服务端返回
                handleUnifiedManagement(apiResult)
            }
        }
    }

    /**
     * With a null user id nothing is sent and the loading flag stays false. Example: a page of 10
     * items with nextMomentId "m9" appends them, sets the cursor to "m9" and leaves momentNotMore
     * false. A later page with items but no nextMomentId appends them, sets momentNotMore true and
     * resets the cursor to "0".
     */
    fun fetchMomentList() {
        if (isLoadingMoment) return

        userIdLiveData.value?.also { userId ->
            isLoadingMoment = true

            sendHttpRequestOnCallBack(
                viewModelScope,
                { fetchUserMoment(userId, momentNextId) },
                true,
                null
            ) {
                setOnSucceed {
                    val infoRsp = it

                    val infoList = infoRsp?.datas
                    // A missing cursor falls back to "0", the same value used for the first page,
                    // so it also ends paging.
                    momentNextId = infoRsp?.nextMomentId ?: "0"

                    if (infoList.isNullOrEmpty()) {
                        momentNotMore = true
                    } else {
                        momentNotMore = infoRsp?.nextMomentId == null

                        (userMomentLiveData.value as? MutableList<MomentData> ?: mutableListOf()).also {
                            it.addAll(infoList)

                            userMomentLiveData.value = it
                        }
                    }
                }

                setOnCompleted {
                    isLoadingMoment = false

                    // After the request completes, observers get an empty list rather than null,
                    // even when no page was added.
                    if (userMomentLiveData.value == null) {
                        userMomentLiveData.value = mutableListOf()
                    }
                }
            }
        }
    }

    /**
     * Both branches put the new moment at index 0, so it always appears first.
     */
    fun addPublishMoment(moment: MomentData) {
        val list = userMomentLiveData.value as? MutableList<MomentData> ?: mutableListOf()
        if (list.isEmpty()) {
            list.add(moment)
        } else {
            list.add(0, moment)
        }
        userMomentLiveData.value = list
    }

    fun getToolBarRightIconResId() = if (isOwner) R.drawable.icon_setting else R.drawable.icon_mask_more

    fun getEditVisibility() = if (isOwner) View.VISIBLE else View.GONE

    /**
     * Throws IllegalArgumentException when the saved-state id is absent.
     */
    val userId get() = requireNotNull(userIdLiveData.value)

    fun getBackVisibility(): Int {
        return if (isInMainLiveData.value == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun getMoreVisibility(): Int {
        // The more button is hidden only outside the main screen, and only for official or
        // customer accounts.
        return if (isInMainLiveData.value != true && (GlobalConfigsHelper.getInstance()
                .isOfficeAccount(userId) || GlobalConfigsHelper.getInstance().isCustomer(userId))
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * The non-null assertions throw before any LiveData is returned when the file or its MIME type
     * cannot be resolved. The MIME type is looked up through the FileProvider URI built with the
     * app's authority.
     */
    fun uploadImageFile(uri: Uri, contentResolver: ContentResolver): LiveData<ApiResult<ImageUpload?>> {
        val context = TimoApplication.getContext()
        val file = FileUtils.getFile(context, uri)!!
        val outputUri = FileProvider.getUriForFile(
            context,
            "cool.timo.android.provider",
            file
        )
        val type = contentResolver.getType(outputUri)!!

        val requestFile: RequestBody = RequestBody.create(type.toMediaTypeOrNull(), file)
        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        // Nothing is uploaded until the returned LiveData is observed. It then emits PreExecute,
        // the result and Completed in that order.
        return liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)

            val apiResult = try {
                val apiResponse = ApiClient.apiService.uploadResource(body).await()
                if (apiResponse.isSucceed) {
                    ApiResult.Success(apiResponse.data)
                } else {
                    ApiResult.Failed(apiResponse.status, apiResponse.msg, apiResponse.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }

            // 统一管理服务端返回
            handleUnifiedManagement(apiResult)

            emit(apiResult)
            emit(ApiResult.Completed)
        }
    }

    /**
     * Sends the given URL as the new avatar, with the same PreExecute, result, Completed sequence
     * as uploadImageFile.
     */
    fun uploadImage(url: String): LiveData<ApiResult<EmptyData?>> {
        return liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)

            val apiResult = try {
                val apiResponse = ApiClient.apiService.updateAvatar(url)
                if (apiResponse.isSucceed) {
                    ApiResult.Success(apiResponse.data)
                } else {
                    ApiResult.Failed(apiResponse.status, apiResponse.msg, apiResponse.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }

            // 统一管理服务端返回
            handleUnifiedManagement(apiResult)

            emit(apiResult)
            emit(ApiResult.Completed)
        }
    }

    /**
     * Does no network work. It edits the avatar on the cached current user object in place,
     * republishes that object and stores it again through CurrentUserHelper. A null or empty path,
     * or no current user, changes nothing.
     */
    fun uploadUserAvatar(path: String?) {
        if (path.isNullOrEmpty()) return

        val userInfo = CurrentUserHelper.getCurrentUser()?.userInfo
        userInfo?.also {
            it.userProfile?.avatar = path

            _userInfoLiveData.value = it

            CurrentUserHelper.updateUserInfo(it, false)
        }
    }

    /**
     * Sets the displayed info directly, skipping the cache and event side effects of the mapped
     * response stream.
     */
    fun changeUserInfo(userInfo: UserInfo) {
        _userInfoLiveData.value = userInfo
    }

    fun isMain(): Boolean = isInMainLiveData.value == true
}
