/*
 * Tracks avatar border box ids for users and keeps the boxId stored on local conversation records
 * in step with fresh profile data. Single profiles, or a batch fetched from the server, are
 * compared against the database on the IO dispatcher. Changed rows are written back, and
 * registered listeners are then told about each change on the main thread.
 */
package cool.timo.android.helper.user

import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.db.AppDatabase
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.repository.model.UserProfile
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AvatarBorderHelper {

    /**
     * A copy-on-write list, so listeners may be added or removed while a dispatch is iterating
     * over a snapshot.
     */
    private val avatarBorderListener = CopyOnWriteArrayList<((userId: Long, boxId: String?) -> Unit)>()

    fun addAvatarBorderListener(listener: ((userId: Long, boxId: String?) -> Unit)) {
        avatarBorderListener.add(listener)
    }

    fun removeAvatarBorderListener(listener: ((userId: Long, boxId: String?) -> Unit)) {
        avatarBorderListener.remove(listener)
    }

    fun getAvatarBorderUrl(boxId: String?): String? {
        return if (boxId.isNullOrEmpty()) {
            null
        } else {
            // Fills the {id} placeholder of the configured proxy template, so box_{id} with boxId
            // 7 gives box_7. A null or empty boxId, or missing config, gives null.
            GlobalConfigsHelper.instance.globalConfigs?.headboxProxy?.replace("{id}", boxId)
        }
    }

    fun updateUserBoxId(userProfile: UserProfile?) {
        userProfile ?: return
        val currentUserId = CurrentUserHelper.getCurrentUserId()
        // Returns at once, and the lookup and write run later on IO, for the current user's
        // conversation with this profile.
        CoroutineScope(Dispatchers.IO).launch {
            val conversationInfo = AppDatabase.getInstance().conversationDao
                .getConversationInfo(currentUserId, userProfile.userId.toString())
            if (conversationInfo != null) {
                // Only a changed boxId writes and notifies, so repeating the same profile is
                // silent, and users with no conversation row are skipped.
                if (conversationInfo.boxId != userProfile.boxId) {
                    conversationInfo.boxId = userProfile.boxId
                    AppDatabase.getInstance().conversationDao.update(conversationInfo)
                    dispatchListener(userProfile.userId, conversationInfo.boxId)
                }
            }
        }
    }

    /**
     * 批量更新用户boxId
     */
    fun fetchUsersBox(userIds: List<String>?) {
        if (userIds.isNullOrEmpty()) { return }
        val currentUserId = CurrentUserHelper.getCurrentUserId()
        CoroutineScope(Dispatchers.IO).launch {
            // Ids such as 3 and 8 are sent as one request with 3,8.
            val ids = userIds.joinToString(",")
            // Exceptions and non-success responses both end the coroutine without touching the
            // database.
            val result = try {
                val response = ApiClient.apiService.getUserInfosForClient(ids, "simple").await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            // 获取boxId失败
            if (result !is ApiResult.Success) { return@launch }
            // 用户信息为空
            val userInfos = result.data?.userInfos ?: return@launch
            // 更新数据库
            userInfos.forEach {
                val conversationInfo = AppDatabase.getInstance().conversationDao.getConversationInfo(currentUserId, it.userId.toString())
                if (conversationInfo != null) {
                    if (conversationInfo.boxId != it.boxId) {
                        conversationInfo.boxId = it.boxId
                        AppDatabase.getInstance().conversationDao.update(conversationInfo)
                        dispatchListener(it.userId, conversationInfo.boxId)
                    }
                }
            }
        }
    }

    private suspend fun dispatchListener(userId: Long, boxId: String?) {
        withContext(Dispatchers.Main) {
            // Listeners run on the main thread in registration order.
            avatarBorderListener.forEach { it.invoke(userId, boxId) }
        }
    }

}
