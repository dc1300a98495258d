/*
 * Holds the home screen's filter state and loads its data: recommended rooms, the user's family
 * room or a hot family list, and banners. Callers set the tab, mode, levels and gender first;
 * fetchRoomRecommendList reads them when the request is built. Room list results reach observers
 * through one LiveData in the order PreExecute, then the result, then Completed.
 */
package cool.timo.android.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.CommonBanner
import cool.timo.android.repository.model.DisplayRoomIds
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.RoomLevel
import cool.timo.android.repository.model.RoomRecommend
import cool.timo.android.repository.model.RoomRecommendList
import cool.timo.android.ui.family.FamilyInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : ViewModel() {
    /**
     * Paging cursor used as the default argument of fetchRoomRecommendList; isNextPage is true
     * only when it is non-empty.
     */
    var next: String? = null
    var selectLevelIds: String? = null
    var selectLevels: List<RoomLevel>? = null
    var selectGenderType = MutableLiveData<GenderType>()
    var selectRoomType: String = "all"//游戏、家族、全部三个 tab id
    var selectMode = MutableLiveData("any")
    var myFamilyRoom = MutableLiveData<RoomRecommend>()
    var hotFamilyList = MutableLiveData<List<FamilyInfo>>()

    fun isNextPage() = next.isNotNullOrEmpty()

    /**
     * Which filters are sent depends on the tab. On "game" the request sends the selected mode
     * (falling back to "any"), the gender id and the level ids. On "family" it sends mode "family"
     * with no gender and no levels. On any other tab it sends "any" and the gender id only. A null
     * cursor is sent as an empty string.
     */
    fun fetchRoomRecommendList(_next: String? = next) {
        val isGameType = selectRoomType == "game"
        val isFamilyType = selectRoomType == "family"
        val resultLiveData = _roomRecommendListLiveData
        // This is set with setValue on the calling thread, before the IO coroutine starts, so the
        // caller must be on the main thread.
        resultLiveData.value = ApiResult.PreExecute
        viewModelScope.launch(Dispatchers.IO) {
            val result: ApiResult<RoomRecommendList> = try {
                val response = ApiClient.apiService.fetchRoomRecommendList(
                    _next ?: "",
                    if (isGameType) selectMode.value ?: "any" else if (isFamilyType) "family" else "any",
                    selectRoomType,
                    if (isFamilyType) null else selectGenderType.value?.i,
                    if (isGameType) selectLevelIds else null
                ).await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            handleUnifiedManagement(result)
            // postValue is used because this runs on the IO dispatcher, where setValue is not
            // allowed. Completed is then set on the main thread to mark the end of the request.
            resultLiveData.postValue(result)
            withContext(Dispatchers.Main) {
                resultLiveData.value = ApiResult.Completed
            }
        }
    }

    fun changeModeAndLevels(mode: String, levels: List<RoomLevel>?) {
        selectLevels = levels
        // The level ids are joined with commas, with no comma after the last one. For example, ids
        // 3 and 7 become "3,7". A null or empty list gives null, so no level filter is sent.
        selectLevelIds = if (levels.isNullOrEmpty()) null else levels.foldIndexed(StringBuilder()) { index, stringBuilder, data ->
            stringBuilder.append(data.levelId).also {
                if (index != levels.lastIndex) {
                    stringBuilder.append(",")
                }
            }
        }.toString()
        selectMode.value = mode
    }

    fun postDisplayRoomIds(ids: HashSet<Long>) {
        // The ids are copied into a new list before launching, so later changes to the set do not
        // alter what is sent.
        val displayIds: MutableList<Long> = ids.toMutableList()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                ApiClient.apiService.postDisplayRoomIds(DisplayRoomIds(displayIds))
            } catch (e: Exception) {
                // failures are ignored
            }
        }
    }

    private val _roomRecommendListLiveData = MutableLiveData<ApiResult<RoomRecommendList>>()

    fun fetchMyFamilyRoom() {
        sendHttpRequestOnCallBack(viewModelScope, {
            getMyFamilyRoom()
        }, true, null) {
            setOnSucceed {
                // Only the first room in the response is kept. When there is none, the hot family
                // list is loaded in its place.
                myFamilyRoom.setValue(it?.list?.getOrNull(0))
                if(myFamilyRoom.getValue() == null) {
                    getHotFamilyList()
                }
            }
        }
    }

    fun getHotFamilyList() {
        sendHttpRequestOnCallBack(viewModelScope, {
            getFamilyList("hotSquare", "-1", "0", 12)
        }, true, null) {
            setOnSucceed {
                hotFamilyList.setValue(it?.datas)
            }
        }
    }

    val roomRecommendListLiveData: LiveData<ApiResult<RoomRecommendList>> = _roomRecommendListLiveData

    private val _bannerList = MutableLiveData<List<CommonBanner>>()
    val bannerList: LiveData<List<CommonBanner>> = _bannerList

    fun getBannerList() {
        sendHttpRequestOnCallBack(viewModelScope, { getBannerByType("home") }, true, null) {
            // Banners of type "home"; missing rows leave the list null.
            setOnSucceed { _bannerList.setValue(it?.rows) }
        }
    }

}
