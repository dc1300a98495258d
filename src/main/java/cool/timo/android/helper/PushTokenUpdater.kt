/*
 * Gets the device's Firebase messaging token and sends it to the backend, keeping a copy in
 * DataStore so it can be resent later without asking Firebase again. fetchPushTokenAndUpload asks
 * Firebase on a ThreadExecutor thread and passes a successful token to updateFirebaseToken(token),
 * which stores it and posts it from an IO coroutine. The no-argument overload resends the stored
 * token. Uploads happen only while CurrentUserHelper reports a logged-in user.
 */
package cool.timo.android.helper

import androidx.lifecycle.MutableLiveData
import com.google.firebase.messaging.FirebaseMessaging
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.body.PushTokenBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PushTokenUpdater {

    private const val PUSH_TOKEN_KEY = "SP_PUSH_TOKEN_KEY"

    fun fetchPushTokenAndUpload() {
        ThreadExecutor.execute {
            // A failed task or a null result ends here silently, and nothing retries it.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }
                val token = task.result
                if (token != null) {
                    updateFirebaseToken(token)
                }
            }
        }
    }

    /**
     * Resends the token saved by the last upload, for example after a login, and does nothing when
     * no token was saved.
     */
    fun updateFirebaseToken() {
        val pushToken = DataStoreUtils.getString(PUSH_TOKEN_KEY)
        if (pushToken.isNotNullOrEmpty()) {
            updateFirebaseToken(pushToken!!)
        }
    }

    fun updateFirebaseToken(token: String) {
        if (!CurrentUserHelper.isLogin()) {
            return
        }
        // The token is saved only after the login check, so the stored value is always the last
        // token that was actually sent.
        DataStoreUtils.putString(PUSH_TOKEN_KEY, token)
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            var responseLiveData: MutableLiveData<ApiResult<EmptyData>>? = null
            // Success or Failed follows the server's isSucceed flag, and any exception from the
            // call or from await becomes ApiResult.Error, so the coroutine does not crash.
            val response = try {
                val result = ApiClient.apiService.postFirebaseToken(PushTokenBody(token)).await()
                if (result.isSucceed) {
                    ApiResult.Success(result.data)
                } else {
                    ApiResult.Failed(result.status, result.msg, result.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            // Every outcome, including errors, is passed to handleUnifiedManagement.
            handleUnifiedManagement(response)
            responseLiveData?.postValue(response)
            withContext(Dispatchers.Main) {
                responseLiveData?.value = ApiResult.Completed
            }
        }
    }
}
