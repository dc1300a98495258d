/*
 * Binds one SimpleUser to a follow row built by the from factory and forwards row and button taps
 * to a FollowItemActionListener. The button's look and the flag passed to onClickFollow depend on
 * FollowType.
 */
package cool.timo.android.ui.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.ItemFollowBinding
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.SimpleUser

class FollowItemHolder private constructor(val binding: ItemFollowBinding): RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun from(parent: ViewGroup): FollowItemHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val binding = ItemFollowBinding.inflate(inflater, parent, false)
            return FollowItemHolder(binding)
        }
    }

    fun bind(simpleUser: SimpleUser, followType: FollowType, listener: FollowItemActionListener) {
        binding.avatarView.setSimpleUser(simpleUser, false)
        binding.nameTv.text = simpleUser.nick
        binding.introTv.text = simpleUser.intro
        binding.introTv.visibility = if (simpleUser.intro.isNotNullOrEmpty()) View.VISIBLE else View.GONE
        // Listeners are replaced on every bind so a reused holder reports the user it now shows.
        // Each tap is logged through Tracker.onClick before the listener is called.
        itemView.setOnClickListener {
            Tracker.onClick(it)
            listener.onIntentPlayerIntro(simpleUser)
        }

        when (followType) {
            // Every user in this list is already followed, so the button is shown selected with
            // only the icon, and a tap passes true.
            FollowType.FOLLOWED -> {
                binding.followTv.text = null
                binding.followTv.isSelected = true
                binding.imgFollow.visibility = View.VISIBLE
                binding.followTv.setOnClickListener {
                    Tracker.onClick(it)
                    listener.onClickFollow(simpleUser, true)
                }
            }
            FollowType.FOLLOWERS -> {
                // A null followed value counts as false. A mutual follow shows the two-way icon,
                // sets the button selected and passes true. Otherwise the button shows the follow
                // text, stays unselected and passes false.
                val isTwo = simpleUser.followed == true
                if (isTwo) {
                    binding.followTv.text = null
                    binding.imgFollow.visibility = View.VISIBLE
                    binding.imgFollow.setImageResource(R.drawable.icon_two_way_followed)
                } else {
                    binding.followTv.text = getString(R.string.follow_button)
                    binding.imgFollow.visibility = View.GONE
                }
                binding.followTv.isSelected = isTwo
                binding.followTv.setOnClickListener {
                    Tracker.onClick(it)
                    listener.onClickFollow(simpleUser, isTwo)
                }
            }
        }
    }
}
