/*
 * Suspending call that fetches room info for the stored user id through the given ApiService and
 * awaits the response.
 */
package cool.timo.android.ui.chat

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.UserRoomInfoWrap

internal class FetchUserRoomInfoTask(private val userId: Long?) {
    suspend operator fun invoke(api: ApiService): ApiResponse<UserRoomInfoWrap> {
        // The user id must be set before invoking, since the !! throws when it is null.
        return api.fetchUserRoomInfo(userId!!).await()
    }
}
