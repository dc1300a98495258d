/*
 * Holds the skill being edited, read from saved state under "param_skill_info", and the editable
 * choices in chooseSkillInfo. fetchUserSKillForEdit loads those choices, the screen marks levels
 * and positions with selectedForEdit, and postEditRequiredSkill sends them. Each call returns a
 * new liveData that runs its request on the IO dispatcher once observed, emitting PreExecute, then
 * the result, then Completed.
 */
package cool.timo.android.ui.edit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.ChooseSkillInfo
import cool.timo.android.repository.model.SkillInfo
import cool.timo.android.repository.model.SkillPosition
import cool.timo.android.repository.model.body.EditUserSkillBody

import kotlinx.coroutines.Dispatchers

class EditSkillViewModel(savedStateHandle: SavedStateHandle) : ViewModel(){
    /**
     * Backed by saved state, so the value survives process recreation and is readable before any
     * fetch.
     */
    val skillInfoLiveData: LiveData<SkillInfo> = savedStateHandle.getLiveData<SkillInfo>("param_skill_info")
    /**
     * Must be set before postEditRequiredSkill; while null the body carries the text "null" for
     * skill and level ids and an empty position list.
     */
    var chooseSkillInfo: ChooseSkillInfo? = null

    fun postEditRequiredSkill(): LiveData<ApiResult<EmptyData>> {
        // Only the first level flagged selectedForEdit is sent; other flagged levels are ignored.
        val skillLevel = chooseSkillInfo?.levels?.firstOrNull { it.selectedForEdit == true }
        val selectedPositions = java.util.ArrayList<SkillPosition>()
        val selectedPositionIds = java.util.ArrayList<Int>()
        var positionIdsStr = ""
        chooseSkillInfo?.positions?.let { positions ->
            positions.filter { it.selectedForEdit == true }.forEach {
                selectedPositions.add(it)
                selectedPositionIds.add(it.positionId)
                // Builds the comma list used only for logging: positions 3 then 7 give "3", then
                // "3,7".
                positionIdsStr = "$positionIdsStr${if (positionIdsStr.isNotNullOrEmpty()) "," else ""}${it.positionId}"
            }
        }
        val body = EditUserSkillBody(
                skillInfoLiveData.value?.id,
                chooseSkillInfo?.skill?.skillId.toString(),
                skillLevel?.levelId.toString(),
                selectedPositionIds
        )
        return liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result: ApiResult<EmptyData> = try {
                // Any exception thrown here, including a network failure, is caught below and
                // becomes ApiResult.Error.
                val response = ApiClient.apiService.postEditUserSkill(body).await()
                if (response.isSucceed) ApiResult.Success(response.data)
                else ApiResult.Failed(response.status, response.msg, response.data)
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.map {
            if(it is ApiResult.Success){
                CurrentUserHelper.updateUserSkillInfo(skillLevel, selectedPositions)
                LoggerUtils.profileEditFinish(false,null,null,null,skillLevel?.levelId.toString(),positionIdsStr)
            }
            it
        }
    }

    fun fetchUserSKillForEdit(): LiveData<ApiResult<ChooseSkillInfo>> {
        return liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result: ApiResult<ChooseSkillInfo> = try {
                // A missing skillId makes !! throw inside try, so observers receive
                // ApiResult.Error rather than a crash.
                val response = ApiClient.apiService.fetchUserSKillForEdit(skillInfoLiveData.value?.skillId!!).await()
                if (response.isSucceed) ApiResult.Success(response.data)
                else ApiResult.Failed(response.status, response.msg, response.data)
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }
    }

}
