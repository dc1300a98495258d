/*
 * Runs the add-user-info screen's server calls. Each public method builds its request from its
 * arguments or the mutable fields, then returns a LiveData that makes one API call on the IO
 * dispatcher. That LiveData emits PreExecute, then a Success, Failed or Error result that was
 * first passed to handleUnifiedManagement, and then Completed. gender and chooseSkillInfo must be
 * set before their methods are called, because request bodies are built at call time.
 */
package cool.timo.android.ui.login.viewmodel

import android.content.ContentResolver
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.Timo.android.ui.utils.FileUtils
import cool.timo.android.TimoApplication
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.ChooseSkillInfo
import cool.timo.android.repository.model.ImageUpload
import cool.timo.android.repository.model.UserDataIntegrity
import cool.timo.android.repository.model.body.CreateRequiredSkillBody
import cool.timo.android.repository.model.body.CreateUserProfileBody
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class AddUserInfoViewModel : ViewModel() {
    /**
     * Read only when postCreateUserProfile builds its body; 0 unless the caller changes it.
     */
    var gender = 0
    var avatarUrl :String? = null;
    var chooseSkillInfo : ChooseSkillInfo? = null;
    fun postCreateUserProfile(nick: String, avatar: String?, birthday: String? = null): LiveData<ApiResult<EmptyData>> {
        // Built outside the liveData block, so the gender in effect at call time is sent, even if
        // it changes before the LiveData is observed.
        val body = CreateUserProfileBody(nick, avatar, gender, birthday, null)
        // The block starts only once the returned LiveData gets an active observer.
        return liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                val response = ApiClient.apiService.postCreateUserProfile(body).await()
                if (response.isSucceed) ApiResult.Success(response.data)
                else ApiResult.Failed(response.status, response.msg, response.data)
            } catch (e: Exception) {
                ApiResult.Error(e)

            }
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.map {
            if (it is ApiResult.Success) {
                LoggerUtils.profileEditFinish(true,nick,null,null)
            }
            it
        }
    }

    fun uploadAvatar(uri: Uri, contentResolver: ContentResolver): LiveData<ApiResult<ImageUpload>> {
        val context = TimoApplication.context
        // This preparation runs on the caller's thread before any LiveData exists, so a failure
        // here throws to the caller instead of becoming ApiResult.Error.
        val file = FileUtils.getFile(context, uri)!!

        // Exposes the file through the provider authority so that ContentResolver.getType can
        // report its MIME type for the upload body.
        val contentUri = FileProvider.getUriForFile(
            context,
            "cool.timo.android.provider",
            file
        );

        val mediaType = contentResolver.getType(contentUri)

        val requestBody = file.asRequestBody(mediaType!!.toMediaTypeOrNull())
        // Sent as form field "file" under the file's own name.
        val multipartBody = MultipartBody.Part.createFormData("file", file.name, requestBody)

        return liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                val response = ApiClient.apiService.uploadResource(multipartBody).await()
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

    fun postCreateRequiredSkill(): LiveData<ApiResult<EmptyData>> {
        // The first level marked as selected is used
        var levelId : Any? = null;
        // If no level is selected, levelId stays null and is sent as the string "null".
        chooseSkillInfo?.levels?.firstOrNull { it.selectedForEdit == true }?.let {
            levelId = it.levelId;
        }
        var positionIds : MutableList<Int> = mutableListOf();
        var position = "";
        // Selected positions fill both the id list for the request and a comma-joined string used
        // only for logging; selected ids 3 and 7 give [3, 7] and "3,7".
        chooseSkillInfo?.positions?.forEach {
            if (it.selectedForEdit == true) {
                positionIds.add(it.positionId);
                if(position.isNotNullOrEmpty()) {
                    position += ",";
                }
                position += it.positionId;
            }
        }
        // The skill id also becomes the string "null" when chooseSkillInfo or its skill is
        // missing.
        val body = CreateRequiredSkillBody(chooseSkillInfo?.skill?.skillId.toString(),levelId.toString(),positionIds)
        return liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                val response = ApiClient.apiService
                    .postCreateRequiredSkill(body).await()
                if (response.isSucceed) ApiResult.Success(response.data)
                else ApiResult.Failed(response.status, response.msg, response.data)
            } catch (e: Exception) {
                ApiResult.Error(e)

            }
            handleUnifiedManagement(result)
            emit(result)
            emit(ApiResult.Completed)
        }.map {
            if (it is ApiResult.Success) {
                LoggerUtils.profileEditFinish(true, grade = levelId.toString(), position = position)
                // Both events get the same level string and comma-joined position string as the
                // profile-edit log above.
                LoggerUtils.signUpClickFinish(levelId.toString(), position)
            }
            it
        }
    }

    /**
     * Takes no request body but follows the same emission order as the other calls.
     */
    fun fetchUserDataIntegrity(): LiveData<ApiResult<UserDataIntegrity>> =
        liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                val response = ApiClient.apiService.fetchUserDataIntegrity().await()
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
