package cool.timo.android.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import cool.timo.android.event.UnReadFamilyNotificationEvent
import cool.timo.android.event.UnReadMomentNotificationEvent
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.repository.model.CommonBanner
import cool.timo.android.repository.model.FollowRooms
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus

/**
 * Data for the conversation list header and its two notification rows.
 */
class MessageListViewModel : ViewModel() {

    private val _bannerList = MutableLiveData<List<CommonBanner>?>()
    val bannerList: LiveData<List<CommonBanner>?> = _bannerList

    /**
     * Banners shown at the top of the chat list ("chat" placement). Failures leave the list as it
     * was.
     */
    fun fetchBannerList() {
        sendHttpRequestOnCallBack(viewModelScope, { getBannerByType("chat") }, true, null) {
            setOnSucceed { data -> _bannerList.setValue(data?.rows) }
        }
    }

    /**
     * Rooms the followed users are in. A new request is made for every call; it starts when the
     * returned LiveData is observed and emits PreExecute, the result, then Completed.
     */
    fun fetchFollowRooms(): LiveData<ApiResult<FollowRooms>> = liveData(Dispatchers.IO) {
        emit(ApiResult.PreExecute)
        val result: ApiResult<FollowRooms> = try {
            val response = ApiClient.apiService.fetchFollowRooms().await()
            if (response.isSucceed) ApiResult.Success(response.data)
            else ApiResult.Failed(response.status, response.msg, response.data)
        } catch (e: Exception) {
            ApiResult.Error(e)
        }
        handleUnifiedManagement(result)
        emit(result)
        emit(ApiResult.Completed)
    }

    /**
     * The unread count of moment interactions goes out as UnReadMomentNotificationEvent, which the
     * conversation list turns into its notification row.
     */
    fun fetchMomentNotificationUnRead() {
        sendHttpRequestOnCallBack(viewModelScope, { fetchUnReadMomentNotificationSize() }, false, null) {
            setOnSucceed { data ->
                data?.let { EventBus.getDefault().post(UnReadMomentNotificationEvent(it)) }
            }
        }
    }

    /**
     * As fetchMomentNotificationUnRead, for family notifications (UnReadFamilyNotificationEvent).
     */
    fun fetchFamilyNotificationUnRead() {
        sendHttpRequestOnCallBack(viewModelScope, { fetchUnReadFamilyNotificationSize() }, false, null) {
            setOnSucceed { data ->
                data?.let { EventBus.getDefault().post(UnReadFamilyNotificationEvent(it)) }
            }
        }
    }
}
