/*
 * Asks the API for the room size of a family; a family without an id throws NullPointerException
 * before any request is made.
 */
package cool.timo.android.ui.main.fragment

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.ui.family.FamilyInfo
import cool.timo.android.ui.family.FamilyRoomsResponse

internal suspend fun ApiService.requestFamilyRoomSize(item: FamilyInfo): ApiResponse<FamilyRoomsResponse> {
    return getFamilyRoomSize(item.id!!)
}
