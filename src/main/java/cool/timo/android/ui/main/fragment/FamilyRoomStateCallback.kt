/*
 * Handles a family room-size response by marking the matching group conversation as in a room and
 * refreshing only that row.
 */
package cool.timo.android.ui.main.fragment

import cool.timo.android.inner.network.HttpResponseListener
import cool.timo.android.ui.family.FamilyInfo
import cool.timo.android.ui.family.FamilyRoomsResponse

internal class FamilyRoomStateCallback(
    private val callback: HttpResponseListener<FamilyRoomsResponse>,
    private val conversationListFragment: ConversationListFragment,
    private val item: FamilyInfo
) : (FamilyRoomsResponse?) -> Unit {
    override fun invoke(p1: FamilyRoomsResponse?) {
        conversationListFragment.apply {
            mChatListAdapter?.datas?.forEachIndexed { index, conversationInfo ->
                if (conversationInfo.isGroup && conversationInfo.targetId == item.id) {
                    // A null response or a roomSize of 0 gives false; any positive size gives
                    // true.
                    conversationInfo.inRoom = (p1?.roomSize ?: 0) > 0
                    try {
                        // Adapter positions count header rows, so the data index is shifted: index
                        // 2 with one header refreshes position 3, and payload 1 asks for a partial
                        // rebind.
                        mChatListAdapter?.notifyItemRangeChanged(index + mChatListAdapter!!.headersCount, 1, 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Stops after the first matching group.
                    return
                }
            }
        }
    }
}
