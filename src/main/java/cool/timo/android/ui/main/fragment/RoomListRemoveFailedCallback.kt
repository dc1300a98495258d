/*
 * Handles a failed entry into one listed room. Error code 400225 removes that room from the
 * adapter. When the list is then empty, the empty view appears and the whole list is redrawn.
 * Other errors leave the list unchanged.
 */
package cool.timo.android.ui.main.fragment

import android.annotation.SuppressLint

import cool.timo.android.inner.network.ApiResult
import cool.timo.android.repository.model.RoomRecommend

class RoomListRemoveFailedCallback(
    private val fragment: RoomListFragment,
    private val roomRecommend: RoomRecommend
) : (ApiResult.Failed) -> Unit {

    @SuppressLint("NotifyDataSetChanged")
    override fun invoke(failed: ApiResult.Failed) {
        if (failed.errorCode == 400225) {
            fragment.adapter.removeItemData(roomRecommend)
            if (fragment.adapter.listCount <= 0) {
                fragment.emptyView.changeVisible(true)
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }

}
