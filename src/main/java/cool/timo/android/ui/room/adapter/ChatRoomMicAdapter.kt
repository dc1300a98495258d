/*
 * Binds a list of MicInfo seats to the tiles of a room's mic grid. A full bind fills an occupied
 * seat with avatar, frame, coloured name and role badge, or shows a lock or empty-seat icon with a
 * "Mic N" label. A payload bind only refreshes the speaking animation and the online state. The
 * tile size is fixed once per view holder from the view type, and the view type depends on the
 * total seat count. showCuteNameColor and isFamilyRoom are read only during a full bind, so set
 * them before setMicData for them to take effect.
 */
package cool.timo.android.ui.room.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemChatRoomMicBinding
import cool.timo.android.helper.room.NameColorHelper
import cool.timo.android.helper.user.AvatarBorderHelper
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.MicInfo

class ChatRoomMicAdapter :
    BaseQuickAdapter<MicInfo, BaseVBHolder<ItemChatRoomMicBinding>>(R.layout.item_chat_room_mic, null),
    BaseMicAdapter {
    /**
     * Large sizes, used for view type 1, which is when the list holds at most two seats.
     */
    private val bigLottieSize = dip(78)
    private val bigAvatarBorderSize = dip(77)
    private val bigAvatarSize = dip(60)

    private val bigPaddingTop = dip(36)
    private val bigPaddingBottom = dip(45)

    /**
     * Small sizes for view type 0, when there are three or more seats; small tiles get no extra
     * top padding.
     */
    private val smallLottieSize = dip(65)
    private val smallAvatarBorderSize = dip(64)
    private val smallAvatarSize = dip(50)

    private val smallPaddingBottom = dip(8)
    private var onMicListener: OnMicListener? = null
    /**
     * Changing this through setShowCuteNameColor does not redraw rows already bound; they change
     * only on their next full bind.
     */
    private var showCuteNameColor = false
    /**
     * Selects which micType values get the badge: "familyLeader" and "admin" when true, only
     * "owner" when false.
     */
    var isFamilyRoom = false

    override fun convert(holder: BaseVBHolder<ItemChatRoomMicBinding>, item: MicInfo) {
        val binding = holder.binding
        // occupy is nullable, so a null value is handled like a free seat.
        if (item.occupy == true) {
            Glide.with(context).load(item.avatar)
                .placeholder(R.drawable.placeholder_avatar)
                .dontAnimate()
                .fitCenter().into(binding.imgAvatar)
            binding.avatarBorder.setAvatarFrameUrl(AvatarBorderHelper.getAvatarBorderUrl(item.boxId))
            binding.tvName.text = item.nick
            binding.tvName.setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    if (showCuteNameColor) {
                        // The elvis applies only to the else branch: new users get the novice
                        // colour, others get their name colour, or colorSecondary3 when
                        // getNameColor returns null.
                        if (item.cuteNew == true) R.color.colorNoviceUserName else NameColorHelper.getNameColor(item.color)
                            ?: R.color.colorSecondary3
                    } else {
                        R.color.colorSecondary3
                    },
                    null
                )
            )
            refreshOnlineState(binding.imgSwitchMic, item.occupy, item.isOffline(), item.micState, item.userId)
            if (isFamilyRoom) {
                when (item.micType) {
                    "familyLeader" -> {
                        binding.imgMaster.visibility = View.VISIBLE
                        binding.imgMaster.setImageResource(R.drawable.icon_family_owner)
                    }
                    "admin" -> {
                        binding.imgMaster.visibility = View.VISIBLE
                        binding.imgMaster.setImageResource(R.drawable.icon_family_admin)
                    }
                    else -> {
                        binding.imgMaster.visibility = View.GONE
                    }
                }
            } else {
                binding.imgMaster.visibility = if (item.micType == "owner") View.VISIBLE else View.GONE
            }
        } else {
            // Clearing cancels any pending Glide load, so a recycled tile cannot later show the
            // previous occupant's avatar over the seat icon.
            Glide.with(context).clear(binding.imgAvatar)
            binding.avatarBorder.visibility = View.GONE
            if ("lock" == item.micState) {
                binding.imgAvatar.setImageResource(R.drawable.icon_chat_room_lock)
            } else {
                binding.imgAvatar.setImageResource(R.drawable.icon_chat_room_seat_on_mic)
            }
            // If micIndex is null the label falls back to "Mic 1".
            binding.tvName.text = "Mic ${item.micIndex ?: 1}"
            binding.imgSwitchMic.visibility = View.GONE
            binding.imgMaster.visibility = View.GONE
        }
        // This runs for both occupied and free seats, so the speaking state is always refreshed on
        // a full bind.
        refreshSpeaking(item, binding.speakerLottieView)
    }

    /**
     * Only the first payload is inspected, and unknown payload tags leave the row untouched. For
     * example, refreshSpeak sends "PAYLOAD_SPEAK" to every row, which redraws the speaking and
     * online state without reloading avatars or names.
     */
    override fun convert(holder: BaseVBHolder<ItemChatRoomMicBinding>, item: MicInfo, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else if ("PAYLOAD_SPEAK" == payloads[0]) {
            refreshSpeaking(item, holder.binding.speakerLottieView)
            refreshOnlineState(
                holder.binding.imgSwitchMic,
                item.occupy,
                item.isOffline(),
                item.micState,
                item.userId
            )
        } else if ("PAYLOAD_MIC_STATE" == payloads[0]) {
            refreshOnlineState(
                holder.binding.imgSwitchMic, item.occupy, item.isOffline(), item.micState, item.userId
            )
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBHolder<ItemChatRoomMicBinding> {
        val binding = ItemChatRoomMicBinding.inflate(
            (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater),
            parent, false
        )
        val holder = BaseVBHolder(binding)
        // Type 1 comes from getDefItemViewType when there are at most two seats.
        if (viewType == 1) {
            binding.root.setPadding(
                binding.root.paddingLeft,
                bigPaddingTop,
                binding.root.paddingRight,
                bigPaddingBottom
            )
            // Each layout-params object is changed and then assigned back, so the view requests a
            // new layout with the new size.
            var layoutParams = binding.speakerLottieView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = bigLottieSize
            layoutParams.height = bigLottieSize
            binding.speakerLottieView.layoutParams = layoutParams
            layoutParams = binding.avatarBorder.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = bigAvatarBorderSize
            layoutParams.height = bigAvatarBorderSize
            binding.avatarBorder.layoutParams = layoutParams
            layoutParams = binding.imgAvatar.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = bigAvatarSize
            layoutParams.height = bigAvatarSize
            binding.imgAvatar.layoutParams = layoutParams
        } else {
            binding.root.setPadding(
                binding.root.paddingLeft,
                0,
                binding.root.paddingRight,
                smallPaddingBottom
            )
            var layoutParams = binding.speakerLottieView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = smallLottieSize
            layoutParams.height = smallLottieSize
            binding.speakerLottieView.layoutParams = layoutParams
            layoutParams = binding.avatarBorder.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = smallAvatarBorderSize
            layoutParams.height = smallAvatarBorderSize
            binding.avatarBorder.layoutParams = layoutParams
            layoutParams = binding.imgAvatar.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = smallAvatarSize
            layoutParams.height = smallAvatarSize
            binding.imgAvatar.layoutParams = layoutParams
        }
        // The position is read when the click happens, not when the holder is created, so it
        // follows item moves. It can be -1 while an item is being removed, and it is passed on as
        // it is.
        binding.imgAvatar.setOnClickListener {
            Tracker.onClick(it)
            onMicListener?.onClickMic(holder.bindingAdapterPosition)
        }
        // The listener is added once per holder rather than on each bind, so listeners do not pile
        // up. It hides the animation view after each run.
        binding.speakerLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                try {
                    binding.speakerLottieView.visibility = View.INVISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        return holder
    }

    /**
     * Examples: 2 seats give type 1 (large tiles), and 8 seats give type 0 (small). Crossing the
     * three-seat boundary makes RecyclerView create holders of the other type.
     */
    override fun getDefItemViewType(position: Int): Int {
        return if (getDefItemCount() > 2) 0 else 1
    }

    /**
     * setList replaces the whole list, and every row is rebound.
     */
    override fun setMicData(micData: List<MicInfo>) {
        this.setList(micData)
    }

    override fun setOnMicListener(onMicListener: OnMicListener) {
        this.onMicListener = onMicListener
    }

    override fun setShowCuteNameColor(showCuteNameColor: Boolean) {
        this.showCuteNameColor = showCuteNameColor
    }

    override fun refreshSpeak() {
        // The range uses itemCount, so every adapter position receives the speak payload.
        this.notifyItemRangeChanged(0, itemCount, "PAYLOAD_SPEAK")
    }

    override fun getMicCount(): Int {
        return getDefItemCount()
    }

    override fun notifyItemMicState(position: Int) {
        notifyItemRangeChanged(position, 1, "PAYLOAD_MIC_STATE")
    }

    /**
     * Returns null when the row is not currently laid out or the adapter is not attached to a
     * RecyclerView.
     */
    override fun getAvatarViewByIndex(index: Int): View? {
        val vh = recyclerViewOrNull?.findViewHolderForAdapterPosition(index)
        return (vh as? BaseVBHolder<*>)?.binding?.run {
            (this as ItemChatRoomMicBinding).imgAvatar
        }
    }
}
