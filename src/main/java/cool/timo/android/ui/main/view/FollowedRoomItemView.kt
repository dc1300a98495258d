/*
 * Renders one followed user in the strip, with an avatar that has a placeholder and border, a
 * white circular in-room badge and a nickname. The in-room animation is loaded once per view and
 * kept when the view is rebound to another user.
 */
package cool.timo.android.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cool.timo.android.R
import cool.timo.android.databinding.ViewFollowedRoomItemBinding
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.inner.view.adapter.RecyclerViewItem
import cool.timo.android.repository.model.RoomUser

class FollowedRoomItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), RecyclerViewItem<RoomUser, Any?> {
    private val binding: ViewFollowedRoomItemBinding =
        ViewFollowedRoomItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The additional argument is ignored, and position is not used.
     */
    override fun update(data: RoomUser, position: Int, additional: Any?) {
        binding.timoAvatarView.load(data.avatar, R.drawable.placeholder_avatar)
        binding.timoAvatarView.setBorderColor(ResourceUtil.getColor(R.color.color_avatar_border))
        binding.imgInRoom.setBackgroundResource(R.drawable.shape_circle_white)
        binding.nickNameTv.text = data.nick
        // Loads the animation only when the badge has no drawable yet, so a recycled view keeps
        // its running animation instead of reloading it on every bind.
        if (binding.imgInRoom.drawable == null) {
            binding.imgInRoom.loadApng(R.raw.in_room_animation)
        }
    }

}
