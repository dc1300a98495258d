/*
 * Keeps process-wide in-memory copies of the global configs and the room-creation template, and
 * fetches each from ApiClient only when no copy is held (or, for configs, when forced), returning
 * the outcome as LiveData. Each fetch emits PreExecute, then wraps the response in ApiResult,
 * passes it through handleUnifiedManagement, and emits it followed by Completed. A successful
 * config fetch also syncs ServerTimeHelper's clock to the server time. The user-role checks and
 * the lookups read only the cached globalConfigs, so they return false or null until a config
 * fetch has succeeded.
 */
package cool.timo.android.helper.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.repository.model.CreateRoomTemplate
import cool.timo.android.repository.model.GlobalConfigs
import cool.timo.android.repository.model.RoomStayCycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GlobalConfigsHelper private constructor() {

    // A var for memory cache used to storing the configs,
    // so that we don't need to refresh it on every call
    var globalConfigs: GlobalConfigs? = null
    var roomTemplate: CreateRoomTemplate? = null

    companion object {
        /**
         * Without this JVM name the property getter would also be called getInstance() and clash
         * with the explicit function below.
         */
        @get:JvmName("instanceValue")
        val instance: GlobalConfigsHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GlobalConfigsHelper()
        }

        fun getInstance(): GlobalConfigsHelper = instance
    }

    fun fetchGlobalConfigs(isForce: Boolean = false): LiveData<out GlobalConfigs?> {
        // Cached path: emits the held configs once and makes no network call.
        val output = if (globalConfigs != null && !isForce) {
            liveData {
                globalConfigs?.let { emit(it) }
            }
        } else {
            // Emits three states in order: PreExecute, then Success, Failed or Error, then
            // Completed.
            val input = liveData(Dispatchers.IO) {
                emit(ApiResult.PreExecute)
                val resultData = try {
                    val response = ApiClient.apiService.getConfig().await()
                    if (response.isSucceed) {
                        ApiResult.Success(response.data)
                    } else {
                        ApiResult.Failed(response.status, response.msg, response.data)
                    }
                } catch (ex: Exception) {
                    ApiResult.Error(ex)
                }
                handleUnifiedManagement(resultData)
                emit(resultData)
                emit(ApiResult.Completed)
            }
            // Each state is mapped to a new single-value LiveData, so a successful fetch reaches
            // the observer as null, configs, null; callers must ignore the nulls.
            Transformations.switchMap(input) {
                // Only a successful fetch emits configs; every other state emits null
                var result: GlobalConfigs? = null
                when (it) {
                    is ApiResult.Success -> {
                        // The cache is written only here, inside the transformation, so a forced
                        // fetch refreshes it only while the returned LiveData is observed.
                        globalConfigs = it.data
                        globalConfigs?.let { config ->
                            ServerTimeHelper.getInstance().syncServerClock(config.serverTime)
                            result = config
                        }
                    }
                    is ApiResult.Error -> {
                        if (false) {
                            showErrorToast(it.exception.toString())
                        }
                    }
                    else -> {
                    }
                }
                liveData<GlobalConfigs?> {
                    emit(result)
                }
            }
        }
        return output
    }

    fun fetchCreateRoomTemplate(): LiveData<ApiResult<CreateRoomTemplate>> {
        return if (roomTemplate != null) {
            liveData { emit(ApiResult.Success(roomTemplate!!)) }
        } else {
            val data = MutableLiveData<ApiResult<CreateRoomTemplate>>()
            // Registered without a lifecycle owner, so roomTemplate is filled from any Success
            // with non-null data even if the caller never observes the result.
            data.observeForever {
                if (it is ApiResult.Success) {
                    if (it.data != null) {
                        roomTemplate = it.data
                    }
                }
            }
            CoroutineScope(Dispatchers.IO).let { scope ->
                data.value = ApiResult.PreExecute
                scope.launch(Dispatchers.IO) {
                    val result = try {
                        val response = ApiClient.apiService.fetchCreateRoomTemplate()
                        if (response.isSucceed) {
                            ApiResult.Success(response.data)
                        } else {
                            ApiResult.Failed(response.status, response.msg, response.data)
                        }
                    } catch (ex: Exception) {
                        ApiResult.Error(ex)
                    }
                    handleUnifiedManagement(result)
                    // The result is posted from the IO thread, and Completed is set only after
                    // switching to the main thread.
                    data.postValue(result)
                    withContext(Dispatchers.Main) {
                        data.value = ApiResult.Completed
                    }
                }
            }
            data
        }
    }

    fun isAuditUser(userId: Long): Boolean {
        return globalConfigs?.isAuditUser(userId) ?: false
    }

    fun isAdminUser(userId: Long): Boolean {
        return globalConfigs?.isAdminUser(userId) ?: false
    }

    // 判断是否是客服
    fun isCustomer(userId: Long): Boolean {
        // A missing config or customer list means no one is a customer; with customer userIds [5,
        // 9], userId 9 returns true.
        val config = globalConfigs ?: return false
        val userInfos = config.customerInfos ?: return false
        var isCustomer = false
        for (user in userInfos) {
            if (user.userId == userId) {
                isCustomer = true
                break
            }
        }
        return isCustomer
    }

    fun isOfficeAccount(userId: Long?): Boolean {
        val config = globalConfigs ?: return false
        val officeAccount = config.officialIds
        // A null userId, or a null or empty officialIds list, gives false.
        return if (userId != null && !officeAccount.isNullOrEmpty() && officeAccount.contains(userId)) {
            true
        } else {
            false
        }
    }

    fun isSpecialUser(userId: Long?): Boolean {
        val config = globalConfigs ?: return false
        // True when the id is in officialIds, is a customer, or is in auditUserList; a null list
        // counts as not containing the id.
        return if (userId != null && (((config.officialIds?.contains(userId) == true)
                    || isCustomer(userId)
                    || (config.auditUserList?.contains(userId) == true)))
        ) {
            true
        } else {
            false
        }
    }

    fun getRoomStayCycle(): List<RoomStayCycle>? {
        return globalConfigs?.roomStayCycle
    }

    fun getFamilyBadgeIconUrl(iconId: String?): String? {
        if (!iconId.isNullOrEmpty() && !globalConfigs?.familyBgConfig.isNullOrEmpty()) {
            val config = globalConfigs?.familyBgConfig
            // Every "{id}" in the template is replaced, so a template of "badge_{id}" with iconId
            // "7" gives "badge_7"; a null or empty iconId or template returns null.
            return config?.replace("{id}", iconId)
        }
        return null
    }
}
