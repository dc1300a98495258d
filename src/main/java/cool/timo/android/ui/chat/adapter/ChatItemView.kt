package cool.timo.android.ui.chat.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.applog.tracker.Tracker
import com.linecorp.apng.ApngDrawable

import cool.timo.android.R
import cool.timo.android.databinding.ItemChatListAdapterBinding
import cool.timo.android.helper.user.AvatarBorderHelper
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.getConversationTime
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.inner.view.adapter.RecyclerViewItem
import cool.timo.android.ui.chat.bean.ConversationInfo

/**
 * One row of the conversation list. Rows are reused, so each update must reset every view state it
 * can change.
 */
class ChatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes),
    RecyclerViewItem<ConversationInfo, ChatListAdapter.OnItemClickListener> {

    val binding =
        ItemChatListAdapterBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true)

    /**
     * The avatar border is set by type: default rows get a 1dp border, all other types get none.
     * The adapter sets this once when the view is created.
     */
    var viewType: Int = 0
        set(value) {
            field = value
            if (field == ChatListAdapter.DEFAULT_TYPE) {
                binding.civAvatar.borderColor =
                    ResourcesCompat.getColor(context.resources, R.color.color_avatar_border, null)
                binding.civAvatar.borderWidth = dip(1)
            } else {
                binding.civAvatar.borderWidth = 0
            }
        }

    var editMode: Boolean = false

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
    }

    override fun update(
        dbConversation: ConversationInfo,
        position: Int,
        listener: ChatListAdapter.OnItemClickListener?
    ) {
        // Without a listener the current edit mode is kept.
        this.editMode = listener?.isEditMode() ?: editMode
        when (viewType) {
            ChatListAdapter.MOMENT_NOTIFICATION_TYPE -> updateMomentType(
                dbConversation,
                position,
                listener
            )
            ChatListAdapter.FAMILY_NOTIFICATION_TYPE -> updateFamilyType(
                dbConversation,
                position,
                listener
            )
            else -> updateDefaultAndOffice(dbConversation, position, listener)
        }

        // Group rows show the member count and badge and hide the avatar frame. One-to-one rows
        // hide the count and badge and load the frame from boxId.
        if (dbConversation.isGroup) {
            if (dbConversation.groupMemberCount > 0) {
                binding.tvMemberCount.visibility = VISIBLE
                binding.tvMemberCount.text = "(${dbConversation.groupMemberCount})"
            }
            binding.familyBadge.setBadgeName(
                dbConversation.groupExtraInfo?.badge,
                false,
                dbConversation.groupExtraInfo?.bg,
                dbConversation.groupExtraInfo?.bgId,
            )
            binding.userAvatarBorder.visibility = GONE
        } else {
            binding.tvMemberCount.visibility = GONE
            binding.familyBadge.visibility = GONE
            binding.userAvatarBorder.setAvatarFrameUrl(AvatarBorderHelper.getAvatarBorderUrl(dbConversation.boxId))
        }

        if (editMode) {
            binding.imgSelected.visibility = VISIBLE
            // Only default-type, non-group rows can be selected. The click handlers read isEnabled
            // to decide whether a tap toggles selection.
            binding.imgSelected.isEnabled = viewType == ChatListAdapter.DEFAULT_TYPE && dbConversation.isGroup.not()
            binding.imgSelected.isSelected =
                listener?.isSelected(dbConversation) ?: false
        } else {
            binding.imgSelected.visibility = GONE
        }
        binding.imgTop.visibility = if (dbConversation.isTop()) VISIBLE else GONE
    }

    /**
     * Partial rebind used when only edit mode changed. It repeats the selection part of update()
     * without reloading the rest of the row.
     */
    fun updateEditState(
        dbConversation: ConversationInfo,
        position: Int,
        listener: ChatListAdapter.OnItemClickListener?
    ) {
        if (editMode) {
            binding.imgSelected.visibility = VISIBLE
            binding.imgSelected.isEnabled = viewType == ChatListAdapter.DEFAULT_TYPE && dbConversation.isGroup.not()
            binding.imgSelected.isSelected =
                listener?.isSelected(dbConversation) ?: false
        } else {
            binding.imgSelected.visibility = GONE
        }
    }

    private fun updateDefaultAndOffice(
        dbConversation: ConversationInfo,
        position: Int,
        listener: ChatListAdapter.OnItemClickListener?
    ) {
        Glide.with(context).load(dbConversation.iconPath).apply(
            RequestOptions().placeholder(R.drawable.placeholder_avatar).fitCenter()
                .dontAnimate()
        ).into(binding.civAvatar)

        // Only one in-room indicator shows at a time: the group one or the user one. The animation
        // loads only when the view has no drawable, so rebinding does not restart it.
        if (dbConversation.isInRoom) {
            val targetView =
                if (dbConversation.isGroup) {
                    binding.imgUserInRoom.visibility = View.GONE
                    binding.imgInRoom
                } else {
                    binding.imgInRoom.visibility = View.GONE
                    binding.imgUserInRoom
                }
            targetView.visibility = View.VISIBLE
            if (targetView.drawable == null) {
                targetView.loadApng(R.raw.in_room_animation)
            }
        } else {
            (binding.imgInRoom.drawable as? ApngDrawable)?.recycle()
            binding.imgInRoom.setImageDrawable(null)
            binding.imgInRoom.visibility = View.GONE
            (binding.imgUserInRoom.drawable as? ApngDrawable)?.recycle()
            binding.imgUserInRoom.setImageDrawable(null)
            binding.imgUserInRoom.visibility = View.GONE
        }

        if(dbConversation.isGroup.not() && dbConversation.isOnline){
            binding.onlineView.visibility= View.VISIBLE
        }else{
            binding.onlineView.visibility= View.GONE
        }
        binding.tvUserName.text = dbConversation.title
        binding.tvChatMessage.text = dbConversation.lastSimpleMessage
        // The stored time is multiplied by 1000 before formatting, e.g. 90 becomes 90000.
        binding.tvMessageTime.text =
            getConversationTime(dbConversation.lastMessageTime * 1000, context)

        binding.civAvatar.setOnClickListener {
            Tracker.onClick(it)
            // In edit mode a tap toggles selection instead of opening the profile, and only on
            // selectable rows.
            if (!editMode) {
                listener?.onUserAvatarClicked(dbConversation, position)
            } else if (binding.imgSelected.isEnabled) {
                listener?.onMessageSelectedChange(dbConversation, position)
            }
        }

        binding.root.setOnClickListener {
            Tracker.onClick(it)
            if (!editMode) {
                listener?.onItemClicked(dbConversation, position)
            } else if (binding.imgSelected.isEnabled) {
                listener?.onMessageSelectedChange(dbConversation, position)
            }
        }

        if (viewType == ChatListAdapter.OFFICE_TYPE) {
            binding.ivOfficeAccount.visibility = VISIBLE
            ResourceUtil.setLinearTextColor(
                binding.tvUserName,
                R.color.color_a0ffd4,
                R.color.color_3ccfcf
            )
         } else {
            binding.ivOfficeAccount.visibility = GONE
        }

        // Always returns true, so a long press never also fires the click, even in edit mode when
        // it does nothing.
        binding.root.setOnLongClickListener {
            if (!editMode) {
                listener?.onItemLongClicked(dbConversation, position, viewType)
            }
            true
        }

        // Do-not-disturb rows hide the badge and put the count in front of the preview, e.g. 5
        // unread gives "[5] hello". Counts above 99 show as "99+".
        if (dbConversation.isShowDisturbIcon) {
            binding.imgDoNotDisturb.visibility = VISIBLE
            // INVISIBLE rather than GONE, so the badge still takes its space and the row layout
            // does not shift.
            binding.tvUnReadCount.visibility = View.INVISIBLE
            if (dbConversation.unRead > 0) {
                val count = if (dbConversation.unRead > 99) {
                    "99+"
                } else {
                    dbConversation.unRead.toString()
                }
                binding.tvChatMessage.text = "[${count}] ${binding.tvChatMessage.text}"
            }
        } else {
            binding.imgDoNotDisturb.visibility = GONE
            // Badge text is cleared when there is nothing unread, so a reused view shows no old
            // count.
            if (dbConversation.unRead <= 0) {
                binding.tvUnReadCount.visibility = View.INVISIBLE
                binding.tvUnReadCount.text = null
            } else {
                binding.tvUnReadCount.visibility = View.VISIBLE
                binding.tvUnReadCount.text =
                    if (dbConversation.unRead > 99) "99+" else dbConversation.unRead.toString()
            }
        }
    }

    private fun updateMomentType(
        dbConversation: ConversationInfo,
        position: Int,
        listener: ChatListAdapter.OnItemClickListener?
    ) {
        // The row is hidden when lastMessageTime is zero or less. The value is read into unRead
        // but is not the unread count.
        val unRead = dbConversation.lastMessageTime
        if (unRead <= 0) {
            this.visibility = GONE
            return
        }
        this.visibility = VISIBLE
        // The border is cleared again here, together with the fixed icon and label.
        binding.civAvatar.borderWidth = 0
        binding.civAvatar.setImageResource(R.drawable.icon_moment_notification)
        binding.tvUserName.text = getString(R.string.moments_notification_label)
        binding.tvMessageTime.text =
            getConversationTime(dbConversation.lastMessageTime * 1000, context)
        if (dbConversation.unRead <= 0) {
            binding.tvUnReadCount.visibility = View.INVISIBLE
            binding.tvUnReadCount.text = null
        } else {
            binding.tvUnReadCount.visibility = View.VISIBLE
            binding.tvUnReadCount.text =
                if (dbConversation.unRead > 99) "99+" else dbConversation.unRead.toString()
        }
        binding.tvChatMessage.text = dbConversation.lastMessageContent
        // Only the row click is replaced here. The avatar click and long click set for other types
        // are not cleared.
        binding.root.setOnClickListener {
            Tracker.onClick(it)
            if (!editMode) {
                listener?.onMomentNotificationClick()
            }
        }
    }

    private fun updateFamilyType(
        dbConversation: ConversationInfo,
        position: Int,
        listener: ChatListAdapter.OnItemClickListener?
    ) {
        // The same hiding rule as the moment row: hidden when lastMessageTime is zero or less.
        val unRead = dbConversation.lastMessageTime
        if (unRead <= 0) {
            this.visibility = GONE
            return
        }
        this.visibility = VISIBLE
        binding.civAvatar.borderWidth = 0
        binding.civAvatar.setImageResource(R.drawable.icon_family_notification)
        binding.tvUserName.text = getString(R.string.family_notification_label)
        binding.tvMessageTime.text =
            getConversationTime(dbConversation.lastMessageTime * 1000, context)
        if (dbConversation.unRead <= 0) {
            binding.tvUnReadCount.visibility = View.INVISIBLE
            binding.tvUnReadCount.text = null
        } else {
            binding.tvUnReadCount.visibility = View.VISIBLE
            binding.tvUnReadCount.text =
                if (dbConversation.unRead > 99) "99+" else dbConversation.unRead.toString()
        }
        binding.tvChatMessage.text = dbConversation.lastMessageContent
        binding.root.setOnClickListener {
            Tracker.onClick(it)
            if (!editMode) {
                listener?.onFamilyNotificationClick()
            }
        }
    }
}
