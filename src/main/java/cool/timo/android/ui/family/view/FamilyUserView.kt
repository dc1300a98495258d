/*
 * Renders one family member row: a FrameLayout that inflates ItemFamilyUserBinding into itself and
 * serves as a RecyclerViewItem for FamilyUserInfo. Each update fills in the name, online dot,
 * avatar, gender icon and a role badge. It then reads the viewer's own role through the getRole
 * callback to decide two viewer-dependent parts: whether the more icon shows and whether an owner
 * sees the member's last-active time. An owner viewer gets the more icon on everyone but
 * themselves. An admin viewer gets it only for rows whose role is null or numerically above 2, so
 * members (5) qualify but the owner (1) and admins do not.
 */
package cool.timo.android.ui.family.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.imageview.ShapeableImageView
import cool.timo.android.R
import cool.timo.android.databinding.ItemFamilyUserBinding
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.adapter.RecyclerViewItem
import cool.timo.android.repository.model.GenderType
import cool.timo.android.ui.family.FamilyUserInfo

class FamilyUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), RecyclerViewItem<FamilyUserInfo, Any> {

    private val binding: ItemFamilyUserBinding

    init {
        // Inflates with attachToRoot true, so the binding root becomes this FrameLayout's child.
        // The params below make the row fill the parent's width and wrap its height.
        binding = ItemFamilyUserBinding.inflate(getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Queried on every update for the viewer's role. If it is unset or returns null, the role
     * becomes -1, which hides both the more icon and the last-active suffix.
     */
    var getRole: (() -> Int?)? = null

    override fun update(data: FamilyUserInfo?, position: Int, additional: Any?) {
        // A null item returns early, so the view keeps whatever the previous bind showed.
        data ?: return

        val selfRole = getRole?.invoke() ?: -1

        // 名字
        binding.tvName.text = data.nick
        // 在线样式
        binding.onlineView.visibility = if (data.isOnline()) View.VISIBLE else View.GONE
        // 头像
        binding.imgAvatar.load(data.avatar, R.drawable.placeholder_avatar)

        // 性别
        when (data.gender) {
            GenderType.MALE.i -> {
                binding.imgGender.visibility = View.VISIBLE
                binding.imgGender.setImageResource(R.drawable.icon_male)
            }
            GenderType.FEMALE.i -> {
                binding.imgGender.visibility = View.VISIBLE
                binding.imgGender.setImageResource(R.drawable.icon_female)
            }
            else -> binding.imgGender.visibility = View.GONE
        }

        //用户类型
        binding.tvIdentity.visibility = View.VISIBLE
        // tvIdentity was set visible just above because only the unmatched-role branch hides it,
        // and reused views must not keep an earlier hidden state.
        when (data.role) {
            // 房主
            1 -> {
                binding.imgIdentity.visibility = View.VISIBLE
                binding.imgIdentity.setImageResource(R.drawable.icon_family_owner)
                binding.tvIdentity.setText(R.string.family_owner_label)
            }
            // 管理员
            2 -> {
                binding.imgIdentity.visibility = View.VISIBLE
                binding.imgIdentity.setImageResource(R.drawable.icon_family_admin)
                binding.tvIdentity.setText(R.string.admin_label)
            }
            // 成员
            5 -> {
                binding.imgIdentity.visibility = View.GONE
                binding.tvIdentity.setText(R.string.member_label)
            }
            // 无
            else -> {
                binding.imgIdentity.visibility = View.GONE
                binding.tvIdentity.visibility = View.GONE
            }
        }

        //更多
        binding.imgMore.visibility = if (
            when {
                // 自己的角色是房主，且对方不是自己
                selfRole == 1 && data.userId != CurrentUserHelper.getCurrentUserId() -> true
                // 自己是管理员，操作员工
                selfRole == 2 -> {
                    // 查看对应角色是不是普通用户
                    data.role == null || data.role!! > selfRole
                }
                else -> false
            }
        ) View.VISIBLE else View.GONE

        // 离线 并且 在线状态判断是房主
        if (binding.onlineView.visibility != VISIBLE && selfRole == 1 && data.role != 1 && (data.lastOnlineTime ?: 0L) > 0L) {
            // This must run after the role branch because it appends to the label text set there,
            // for example the member label plus " · " plus the hours-ago text.
            binding.tvIdentity.text = "${binding.tvIdentity.text} · ${getBeforeTime(data.lastOnlineTime!!)}"
        }
    }

    fun getAvatarView(): ShapeableImageView = binding.imgAvatar

    fun getMoreView() = binding.imgMore

    private fun getBeforeTime(time: Long): String {
        // Elapsed seconds since a millisecond timestamp. 3599 seconds is the last minutes value
        // (59) and 86399 the last hours value (23). For example, a timestamp 7,200,000 ms ago
        // gives 7200 s and the hours text with 2.
        val seconds = (System.currentTimeMillis() - time) / 1000
        return when {
            // 0-59分钟
            seconds <= 60 * 60 - 1 -> getString(R.string.active_minutes_ago_msg, (seconds / 60).toString())
            // 0-23小时
            seconds <= 24 * 60 * 60 - 1 -> getString(R.string.active_hours_ago_msg, (seconds / 3600).toString())
            // 天数
            else -> getString(R.string.active_days_ago_msg, (seconds / 86400).toString())
        }
    }


}
