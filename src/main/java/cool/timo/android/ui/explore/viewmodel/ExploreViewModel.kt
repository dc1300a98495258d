/*
 * Holds the explore screen's state for the user's own team card and sends the card-related network
 * requests. Most actions go through sendHttpRequestOnCallBack on viewModelScope. Their success
 * handlers write the returned or edited card into teamCardData, which the UI observes.
 * publishInterval is read once from the global configs at construction and only affects the boost
 * toast. Reporting, the invite check and room sharing report back through toasts or a Boolean
 * callback instead, while confirmInvited and postDisplayUserIds launch their requests directly on
 * the IO dispatcher.
 */
package cool.timo.android.ui.explore.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cool.timo.android.R
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.RoomData
import cool.timo.android.repository.model.body.ShareRoomBody
import cool.timo.android.ui.explore.DisplayCardIdsBody
import cool.timo.android.ui.explore.ReportRequestData
import cool.timo.android.ui.explore.TeamCardData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExploreViewModel : ViewModel() {

    /**
     * Stays null until a fetch succeeds; each success handler below assigns the whole value, so
     * observers are told of every change.
     */
    var teamCardData = MutableLiveData<TeamCardData>()
    /**
     * Stays 0 when the global configs are missing or have no cardPublishTime, and 0 suppresses the
     * boost toast.
     */
    var publishInterval = 0

    init {
        // 初始化的时候判断一边
        val configS = GlobalConfigsHelper.getInstance().globalConfigs
        publishInterval = configS?.cardPublishTime ?: 0
    }

    /**
     * 获取我的组队卡片信息
     */
    fun fetchTeamCardInfo() {
        sendHttpRequestOnCallBack(viewModelScope, { getTeamCardInfo() }, true, null) {
            setOnSucceed {
                teamCardData.value = it
            }
            // When no card was loaded, assigning null again still dispatches to active observers,
            // so the UI gets a result even if the fetch failed or returned nothing.
            setOnCompleted {
                if (teamCardData.value == null) {
                    teamCardData.value = null
                }
            }
        }
    }

    /**
     * 修改状态
     */
    fun changeCardStatus(status: String) {
        sendHttpRequestOnCallBack(viewModelScope, { changeTeamCardStatus(status) }, true, null) {
            setOnSucceed {
                LoggerUtils.exploreChangeCardStatus(status)
                // The cached card is edited in place rather than fetched again; if no card is
                // loaded yet, only the log call runs.
                teamCardData.value?.let {
                    // This compares before overwriting so a toast shows only on a real change. For
                    // example, closing an already closed card is logged but shows no toast.
                    val statusChange = it.state != status
                    it.state = status
                    if (status == "close") {
                        // Closing also marks publishing as ended, while opening leaves
                        // publishStatus as it was.
                        it.publishStatus = "end"
                        if (statusChange) {
                            showSuccessToast(R.string.team_card_close_toast)
                        }
                    } else if (status == "open") {
                        if (statusChange) {
                            showSuccessToast(R.string.team_card_open_toast)
                        }
                    }
                    // Reassigning the same object re-emits it, because changing its fields alone
                    // does not notify observers.
                    teamCardData.value = it
                }
            }
        }
    }

    /**
     * 置顶推荐
     */
    fun polishCard() {
        sendHttpRequestOnCallBack(viewModelScope, { publishTeamCard() }, true, null) {
            setOnSucceed {
                LoggerUtils.exploreBoostMyTeamCard()
                // With a configured interval of 30, the toast is formatted with 30; with 0, the
                // boost succeeds without a toast.
                if (publishInterval > 0) {
                    showSuccessToast(getString(R.string.team_card_boost_toast, publishInterval))
                }
                // 提升
                teamCardData.value = it
            }
        }
    }

    fun reportCard(reportId: Int, desc: String, data: TeamCardData) {

        sendHttpRequestOnCallBack(viewModelScope, {
            // Only the first picture's URL goes with the report; it is null when the card has no
            // content, images or pictures.
            val srcImg = data.content?.images?.pics?.firstOrNull()?.url
            reportTeamCard(ReportRequestData(reportId, data.cardId, desc, srcImg))
        }, true, null) {
            setOnSucceed {
                showSuccessToast(R.string.thank_report_review_toast)
            }
        }
    }

    /**
     * Only a successful response gives true; a failed response and an error both give false.
     */
    fun checkInviteNum(callback: (Boolean) -> Unit) {
        sendHttpRequestOnCallBack(viewModelScope, { checkInviteNum() }, true, null) {
            setOnSucceed {
                callback(true)
            }
            setOnFailed { _, _, _ ->
                callback(false)
            }
            setOnError {
                callback(false)
            }
        }
    }

    fun shareRoom(roomData: RoomData, teamCardData: TeamCardData, callback: (Boolean) -> Unit) {
        // The share body is built from the room's id and seq, the card owner's id as text, and the
        // fixed value "card".
        val shareBody = ShareRoomBody(roomData.roomId, roomData.seq, teamCardData.userId.toString(), "card")
        sendHttpRequestOnCallBack(viewModelScope, { postShareRoom(shareBody).await() }, true, null) {
            setOnSucceed {
                // The callback fires before confirmInvited starts, and a share that fails or
                // errors never calls confirmInvited.
                callback(true)
                confirmInvited(teamCardData)
            }
            setOnFailed { _, _, _ ->
                callback(false)
            }
            setOnError {
                callback(false)
            }
        }
    }

    fun confirmInvited(teamCardData: TeamCardData) {
        var result: ApiResult<*>? = null
        val apiLiveData: MutableLiveData<ApiResult<*>?>? = null
        // The request runs on the IO dispatcher, and any thrown exception becomes ApiResult.Error
        // instead of escaping the coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response =
                    ApiClient.apiService.confirmInvited(teamCardData.userId ?: 0L)
                if (response.isSucceed) {
                    result = ApiResult.Success(response.data)
                } else {
                    result = ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                result = ApiResult.Error(e)
            }
            apiLiveData?.postValue(result)
            withContext(Dispatchers.Main) {
                apiLiveData?.value = ApiResult.Completed
            }
        }
    }


    /**
     * 玩家展示的卡片id
     */
    fun postDisplayUserIds(ids: HashSet<Long>) {
        // The set is copied into a list for the request body, so each id is sent once, in the
        // set's iteration order.
        val userIds = ids.toMutableList()
        var result: ApiResult<*>? = null
        val apiLiveData: MutableLiveData<ApiResult<*>?>? = null
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response =
                    ApiClient.apiService.postUserDisplay(DisplayCardIdsBody(userIds))
                if (response.isSucceed) {
                    result = ApiResult.Success(response.data)
                } else {
                    result = ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                result = ApiResult.Error(e)
            }
            apiLiveData?.postValue(result)
            withContext(Dispatchers.Main) {
                apiLiveData?.value = ApiResult.Completed
            }
        }
    }
}
