/*
 * Shows or hides the chat screen's in-room banner from fetched user room info. When the banner is
 * shown, it sets the room name label, plays the in-room animation and opens that room on click.
 * The first time it appears, the chat list scrolls by the banner's height.
 */
package cool.timo.android.ui.chat

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import cool.timo.android.R
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.repository.model.UserRoomInfoWrap

internal class UserRoomInfoCallback(private val activity: ChatActivity) : (UserRoomInfoWrap?) -> Unit {
    override fun invoke(result: UserRoomInfoWrap?) {
        // Either block flag on the activity, or missing room info, hides the banner and clears its
        // image.
        if (activity.mIsBlocked || activity.mIsBlock || result?.userRoomInfo == null) {
            activity.mBinding.layoutInRoom.visibility = View.GONE
            activity.mBinding.imgInRoom.setImageDrawable(null)
        } else {
            // This is read before the visibility is set, so the scroll below runs only when the
            // banner goes from hidden to visible, not on every refresh.
            val rebind = activity.mBinding.layoutInRoom.isVisible
            activity.mBinding.layoutInRoom.visibility = View.VISIBLE
            activity.mBinding.titleTv.text =
                ResourceUtil.getString(
                    R.string.in_room_label,
                    result.userRoomInfo.roomInfo.roomName)
            activity.mBinding.imgInRoom.loadApng(R.raw.in_room_animation,
                activity.lifecycleScope)
            activity.mBinding.layoutInRoom.setOnClickListener {
                LoginRoomHelper.loginRoom(
                    activity,
                    result.userRoomInfo.roomInfo.roomId,
                    result.userRoomInfo.roomInfo.seq,
                    "chat_page",
                )
            }
            if (!rebind) {
                // The 100 ms delay lets the newly visible banner be measured before its height is
                // read. For example, a 120 px banner scrolls the list by 120 px.
                activity.mBinding.rlChatList.postDelayed({
                    activity.mBinding.rlChatList.smoothScrollBy(0,
                        activity.mBinding.layoutInRoom.height)
                }, 100)
            }
        }
    }
}
