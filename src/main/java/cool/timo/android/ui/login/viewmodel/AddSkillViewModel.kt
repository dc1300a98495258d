/*
 * Builds LiveData streams for two server calls: creating a required skill from the choices held in
 * chooseSkillInfo, and fetching the user's data integrity. Each stream emits PreExecute, then a
 * Success, Failed or Error result after handleUnifiedManagement has been given it, then Completed.
 * chooseSkillInfo must be set before postCreateRequiredSkill is called, because the request body
 * is built from it at call time.
 */
package cool.timo.android.ui.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.ChooseSkillInfo
import cool.timo.android.repository.model.UserDataIntegrity
import cool.timo.android.repository.model.body.CreateRequiredSkillBody
import kotlinx.coroutines.Dispatchers

class AddSkillViewModel : ViewModel() {
    /**
     * Holds the skill, levels and positions, whose selectedForEdit flags decide what
     * postCreateRequiredSkill sends.
     */
    var chooseSkillInfo: ChooseSkillInfo? = null

    fun postCreateRequiredSkill(): LiveData<ApiResult<EmptyData>> {
        // Takes the first level marked selectedForEdit. If none is marked or chooseSkillInfo is
        // null, levelId is null and toString turns it into the text "null".
        val levelId = chooseSkillInfo?.levels?.find { it.selectedForEdit == true }?.levelId
        val tempPositionIds = mutableListOf<Int>()
        val tempPositionIdsStr = StringBuilder()
        // Selected position ids are kept both as a list for the request and as text for logging;
        // for example, ids 3 and 7 give [3, 7] and "3,7". The comma is added only once the builder
        // holds something, so there is no leading comma.
        chooseSkillInfo?.positions?.forEach {
            if (it.selectedForEdit == true) {
                tempPositionIds.add(it.positionId)
                if (tempPositionIdsStr.isNotNullOrEmpty()) tempPositionIdsStr.append(",")
                tempPositionIdsStr.append(it.positionId)
            }
        }
        val body = CreateRequiredSkillBody(
            chooseSkillInfo?.skill?.skillId.toString(), levelId.toString(), tempPositionIds
        )

         // The local function captures the same level and position values that were put in the
         // body.
         fun statisticsFinish() = LoggerUtils.profileEditFinish(
            true,
            null,
            null,
            null,
            levelId.toString(),
            tempPositionIdsStr.toString()
        )

        return liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            // Any Exception from the request or await becomes ApiResult.Error, so the stream still
            // goes on to emit Completed.
            val axtResult = try {
                val response = ApiClient.apiService.postCreateRequiredSkill(body).await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            if (true) handleUnifiedManagement(axtResult)
            emit(axtResult)
            emit(ApiResult.Completed)
        }.map {
            statisticsFinish()
            it
        }
    }


    /**
     * Follows the same emit sequence as postCreateRequiredSkill, but sends no request body and
     * does no logging.
     */
    fun fetchUserDataIntegrity(): LiveData<ApiResult<UserDataIntegrity>> {
        return liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val axtResult = try {
                val result = ApiClient.apiService
                    .fetchUserDataIntegrity().await()
                if (result.isSucceed) {
                    ApiResult.Success(result.data)
                } else {
                    ApiResult.Failed(result.status, result.msg, result.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            if (true) handleUnifiedManagement(axtResult)
            emit(axtResult)
            emit(ApiResult.Completed)
        }
    }
}
