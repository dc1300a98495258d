/*
 * Binds room audience members into list rows showing avatar, nickname, optional intro and family
 * badge. The owner-set params decide the nickname colour and whether an invite button appears.
 * Tapping an avatar posts a user-detail event on the default EventBus, and tapping an enabled
 * invite button passes the user and position to onClickInviteListener. Both are read at bind time,
 * so changing them affects only rows bound afterwards.
 */
package cool.timo.android.ui.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.R
import cool.timo.android.databinding.ItemCommonBinding
import cool.timo.android.event.ShowUserDetailDialogEvent
import cool.timo.android.inner.base.BaseRVAdapter
import cool.timo.android.inner.interfaces.IViewHolder
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.view.FamilyBadgeView
import cool.timo.android.repository.model.RoomUser
import cool.timo.android.ui.room.fragment.AudienceFragment
import cool.timo.android.ui.room.fragment.AudienceFragmentParams
import org.greenrobot.eventbus.EventBus

class AudienceAdapter : BaseRVAdapter<RoomUser, AudienceAdapter.AudienceHolder>() {

    /**
     * Null means a white nickname and no invite button on any row.
     */
    var params: AudienceFragmentParams? = null

    override fun doCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): AudienceAdapter.AudienceHolder {
        val inflater = viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemCommonBinding.inflate(inflater, viewGroup, false)
        return AudienceHolder(binding)
    }

    override fun bindItemData(viewHolder: AudienceAdapter.AudienceHolder, data: RoomUser, position: Int) {
        viewHolder.bindView(data, position)
    }

    inner class AudienceHolder(val binding: ItemCommonBinding) : RecyclerView.ViewHolder(binding.root),
        IViewHolder<RoomUser> {
        override fun bindView(data: RoomUser, position: Int) {
            binding.avatarView.setData(data.avatar, data.genderType, false)
            binding.nameTv.text = data.nick
            binding.introTv.text = data.intro
            binding.introTv.isVisible = data.intro.isNotNullOrEmpty()
            // The novice colour is used only when params enable it and cuteNew is true; a null in
            // either gives white.
            binding.nameTv.setTextColor(
                ResourcesCompat.getColor(
                    binding.root.resources,
                    if (params?.showCuteNameColor == true && data.cuteNew == true)
                        R.color.colorNoviceUserName else R.color.white,
                    null
                )
            )
            binding.avatarView.setOnClickListener {
                EventBus.getDefault().post(ShowUserDetailDialogEvent(data.userId, "audience"))

            }
            // In a family room the button shows when the user isAtLeast the params' roomRole,
            // whatever isMaster is; otherwise it shows only for isMaster.
            binding.rightTv.isVisible = params?.run {
                when {
                    isFamilyRoom -> data.isAtLeast(roomRole)
                    isMaster -> true
                    else -> false
                }
            } ?: false
            when {
                binding.rightTv.isVisible -> {
                    data.run {
                        // A null isInvited counts as not invited; an invited row's button is
                        // dimmed to half alpha and disabled.
                        if (isInvited == true) {
                            binding.rightTv.isEnabled = false
                            binding.rightTv.alpha = 0.5f
                            binding.rightTv.text = getString(R.string.invited_button)
                        } else {
                            binding.rightTv.text = getString(R.string.invite_button)
                            binding.rightTv.alpha = 1f
                            binding.rightTv.isEnabled = true
                            // this is the RoomUser from data.run, so the listener gets the bound
                            // user and the position captured at bind time.
                            binding.rightTv.setOnClickListener {
                                onClickInviteListener?.onClickInviteOnMic(this, position)
                            }
                        }
                    }
                }
            }

            binding.familyBadge.setFamilyInfo(data.family)
        }

    }

    /**
     * When null, tapping invite does nothing.
     */
    var onClickInviteListener: AudienceFragment.OnClickInviteListener? = null

}
