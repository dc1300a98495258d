/*
 * Binds a list of MicInfo seats into a RecyclerView. Occupied seats show an avatar, a coloured
 * name, a level tag and a border, and empty seats show a locked or open placeholder. The host
 * supplies data through setMicData and asks for cheap partial rebinds with refreshSpeak or
 * notifyItemMicState; the three-argument convert reads their string payloads. Avatar taps go to
 * the registered OnMicListener by row position, and getAvatarViewByIndex exposes the avatar view
 * of a seat that is on screen.
 */
package cool.timo.android.ui.room.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemGameRoomMicBinding
import cool.timo.android.helper.room.NameColorHelper
import cool.timo.android.helper.user.AvatarBorderHelper
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.MicInfo

class GameRoomMicAdapter(context: Context) :
    BaseQuickAdapter<MicInfo, BaseVBHolder<ItemGameRoomMicBinding>>(
        R.layout.item_game_room_mic
    ), BaseMicAdapter {

    /**
     * Receives avatar taps; it stays null until setOnMicListener is called, and taps before then
     * are dropped.
     */
    private var onMicListener: OnMicListener? = null
    /**
     * Picks the name colour rule in convert; the setter triggers no rebind, so a change only
     * affects rows bound afterwards.
     */
    private var showCuteNameColor = false

    override fun convert(holder: BaseVBHolder<ItemGameRoomMicBinding>, item: MicInfo) {
        // Any exception while binding is printed and swallowed, so one bad item leaves its row
        // partly bound instead of crashing the list.
        try {
            holder.binding.apply {
                if (item.occupy == true) {
                    // 有人麦位
                    Glide.with(context)
                        .load(item.avatar)
                        .placeholder(R.drawable.placeholder_avatar)
                        .dontAnimate()
                        .fitCenter()
                        .into(civUserAvatar)
                    tvUserName.text = item.nick
                    // Colour choice: with showCuteNameColor true, cuteNew true gives the novice
                    // colour; otherwise it uses NameColorHelper's colour for item.color, or
                    // colorSecondary3 if that is null. With the flag false, every occupied seat
                    // uses colorSecondary3.
                    tvUserName.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            when {
                                showCuteNameColor && item.cuteNew == true -> R.color.colorNoviceUserName
                                showCuteNameColor -> NameColorHelper.getNameColor(item.color)
                                    ?: R.color.colorSecondary3

                                else -> R.color.colorSecondary3
                            },
                            null
                        )
                    )
                    civUserAvatar.setBorderColor(ResourceUtil.getColor(R.color.white30))
                    // A missing level hides the tag with INVISIBLE rather than GONE, so it keeps
                    // its space and the seat layout does not shift.
                    item.level?.let {
                        civLeverTag.visibility = View.VISIBLE
                        Glide.with(context)
                            .load(it.icon)
                            .placeholder(R.drawable.icon_host_tag)
                            .fitCenter()
                            .dontAnimate()
                            .into(civLeverTag)
                    } ?: kotlin.run {
                        civLeverTag.visibility = View.INVISIBLE
                    }
                    refreshOnlineState(
                        ivSwitchMic,
                        item.occupy,
                        item.isOffline(),
                        item.micState,
                        item.userId
                    )
                    // Border colour by gender: a value equal to GenderType.MALE's value gets the
                    // male colour, and any other value, including null, gets the female one.
                    civUserAvatar.setBorderColor(if (item.gender == GenderType.MALE.i) ResourceUtil.getColor(R.color.color_male) else ResourceUtil.getColor(R.color.color_female))
                    avatarBorder.setAvatarFrameUrl(AvatarBorderHelper.getAvatarBorderUrl(item.boxId))
                } else {
                    // 空麦位
                    Glide.with(context).clear(civUserAvatar)
                    avatarBorder.visibility = View.GONE
                    // Only the exact string "lock" shows the lock icon; any other micState,
                    // including null, shows the open-seat icon.
                    if ("lock" == item.micState) {
                        civUserAvatar.setImageResource(R.drawable.icon_room_lock)
                    } else {
                        civUserAvatar.setImageResource(R.drawable.icon_room_seat_on_mic)
                    }
                    // A null micIndex falls back to "Mic 1"; otherwise the stored index is shown
                    // as is.
                    tvUserName.text = "Mic ${item.micIndex ?: 1}"
                    tvUserName.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.colorSecondary3,
                            null
                        )
                    )
                    ivSwitchMic.visibility = View.GONE
                    civUserAvatar.setBorderColor(ResourceUtil.getColor(R.color.transparent))
                    civLeverTag.visibility = View.INVISIBLE
                }
                refreshSpeaking(item, speakerLottieView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun convert(
        holder: BaseVBHolder<ItemGameRoomMicBinding>,
        item: MicInfo,
        payloads: List<Any>
    ) {
        // With no payload, the row gets a full rebind. Only the first payload is read:
        // PAYLOAD_SPEAK refreshes both the speaking animation and the switch-mic state,
        // PAYLOAD_MIC_STATE refreshes only the latter, and any other value leaves the row
        // untouched.
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            val type = payloads[0]
            if ("PAYLOAD_SPEAK" == type) {
                holder.binding.apply {
                    refreshSpeaking(item, speakerLottieView)
                    refreshOnlineState(
                        ivSwitchMic,
                        item.occupy,
                        item.isOffline(),
                        item.micState,
                        item.userId
                    )
                }
            } else if ("PAYLOAD_MIC_STATE" == type) {
                holder.binding.apply {
                    refreshOnlineState(
                        ivSwitchMic,
                        item.occupy,
                        item.isOffline(),
                        item.micState,
                        item.userId
                    )
                }
            }
        }
    }

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseVBHolder<ItemGameRoomMicBinding> {
        val binding = ItemGameRoomMicBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false
        )
        val holder = BaseVBHolder<ItemGameRoomMicBinding>(binding)
        // Listeners are attached once per holder here rather than in convert, so rebinding never
        // stacks them. The position is read at tap time, so it matches the row's current place in
        // the list.
        binding.civUserAvatar.setOnClickListener { view ->
            Tracker.onClick(view)
            onMicListener?.onClickMic(holder.bindingAdapterPosition)
        }
        // Hides the speaking animation view whenever one run of the animation ends.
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

    override fun setOnMicListener(onMicListener: OnMicListener) {
        this.onMicListener = onMicListener
    }

    override fun setShowCuteNameColor(showCuteNameColor: Boolean) {
        this.showCuteNameColor = showCuteNameColor
    }

    override fun setMicData(micData: List<MicInfo>) {
        // Replaces the whole list through the base adapter, so every seat gets a full bind.
        setList(micData)
    }

    override fun refreshSpeak() {
        // Rebinds every seat with PAYLOAD_SPEAK, which skips reloading avatars and names.
        notifyItemRangeChanged(0, itemCount, "PAYLOAD_SPEAK")
    }

    override fun notifyItemMicState(position: Int) {
        // Rebinds a single seat with PAYLOAD_MIC_STATE, which refreshes only its switch-mic state.
        notifyItemRangeChanged(position, 1, "PAYLOAD_MIC_STATE")
    }

    override fun getMicCount(): Int {
        return itemCount
    }

    override fun getAvatarViewByIndex(index: Int): View? {
        // Returns null when the adapter has no RecyclerView, when the row at index is not
        // currently laid out (for example, scrolled off), or when its holder is of another type.
        return (recyclerViewOrNull?.findViewHolderForAdapterPosition(index) as? BaseVBHolder<ItemGameRoomMicBinding>)?.binding?.civUserAvatar
    }
}
