/*
 * Holds an InviteUpMicBody so that a caller can post it through any ApiService and suspend until
 * the awaited response arrives.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.repository.model.body.InviteUpMicBody

internal class InviteUpMicRequest(
    private val body: InviteUpMicBody
) {
    suspend operator fun invoke(service: ApiService): ApiResponse<EmptyData> {
        return service.postInviteUpMic(body).await()
    }
}
