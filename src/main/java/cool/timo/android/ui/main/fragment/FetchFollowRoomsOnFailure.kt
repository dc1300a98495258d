/*
 * On any failed API result, ignores the failure details and calls the fragment's fetchFollowRooms
 * again.
 */
package cool.timo.android.ui.main.fragment

import cool.timo.android.inner.network.ApiResult

class FetchFollowRoomsOnFailure(
    private val fragment: ConversationListFragment
) : (ApiResult.Failed) -> Unit {
    override fun invoke(it: ApiResult.Failed) {
        fragment.fetchFollowRooms()
    }
}
