/*
 * A row view that binds a RecentChat into the common item layout, either as a family or as a
 * single user. A family shows its avatar, name and intro, and its avatar is not clickable. A user
 * shows avatar, nick and intro, and tapping the avatar posts a ShowUserDetailDialogEvent on the
 * default EventBus. The right button is always shown. Invited entries show it disabled at half
 * alpha with the invited label, and other entries forward taps to the OnClickInviteListener with
 * the item and its position.
 */
package cool.timo.android.ui.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.ItemCommonBinding
import cool.timo.android.event.ShowUserDetailDialogEvent
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.inner.view.adapter.RecyclerViewItem
import cool.timo.android.ui.room.fragment.InviteFriendFragment
import cool.timo.android.ui.room.fragment.RecentChat
import org.greenrobot.eventbus.EventBus

class InviteItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    RecyclerViewItem<RecentChat, InviteFriendFragment.OnClickInviteListener> {

    private val binding = ItemCommonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The row takes the full parent width and wraps its content height.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    override fun update(
        data: RecentChat,
        position: Int,
        additional: InviteFriendFragment.OnClickInviteListener?
    ) {
        with(binding) {
            // When both familyInfo and simpleUser are set, the family branch wins.
            if (data.familyInfo != null) {
                avatarView.setData(data.familyInfo!!.avatar)
                nameTv.text = data.familyInfo!!.familyName
                introTv.text = data.familyInfo!!.intro
                // The "== true" check turns a null intro into false, so a missing or empty intro
                // hides the line.
                introTv.isVisible = data.familyInfo!!.intro?.isNotNullOrEmpty() == true
                // Rows are reused, so this clears an avatar listener left over from an earlier
                // user binding.
                avatarView.setOnClickListener(null)
            } else {
                avatarView.setSimpleUser(data.simpleUser, false)
                nameTv.text = data.simpleUser?.nick
                introTv.text = data.simpleUser?.intro
                introTv.isVisible = data.simpleUser?.intro?.isNotNullOrEmpty() == true
                avatarView.setOnClickListener {
                    Tracker.onClick(it)
                    // The null check runs at click time, so a row with no simpleUser ignores the
                    // tap.
                    if (data.simpleUser != null)
                        EventBus.getDefault()
                            .post(ShowUserDetailDialogEvent(data.simpleUser!!.userId, "invite friend"))
                }
            }
            rightTv.setVisible(true)
            if (data.isInvited) {
                // Disabling the button also stops any listener set by an earlier non-invited
                // binding from firing.
                rightTv.isEnabled = false
                rightTv.alpha = 0.5f
                rightTv.text = getString(R.string.invited_button)
            } else {
                // Alpha and the enabled state are reset here because a reused row may have shown
                // an invited entry before.
                rightTv.text = getString(R.string.invite_button)
                rightTv.alpha = 1f
                rightTv.isEnabled = true
                rightTv.setOnClickListener {
                    Tracker.onClick(it)
                    additional?.onClickInviteFriend(data, position)
                }
            }
        }
    }
}
