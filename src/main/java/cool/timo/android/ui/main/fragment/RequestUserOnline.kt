/*
 * Wraps the friend ids in a UserIdsBody and asks the API which of those users are online.
 */
package cool.timo.android.ui.main.fragment

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.UserIdsBody
import cool.timo.android.repository.model.UserOnlineResponse

internal suspend fun ApiService.requestUserOnline(friendIds: List<String>): ApiResponse<UserOnlineResponse> {
    return getUserOnline(UserIdsBody(friendIds))
}
