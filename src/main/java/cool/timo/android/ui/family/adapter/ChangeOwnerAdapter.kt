/*
 * Binds family members into rows that each carry a change button, and hands the tapped member to
 * changeOwnerListener. convert fills each row with the name, the avatar with a placeholder, a
 * gender icon, and a role icon and label. onCreateDefViewHolder hides the more icon, shows the
 * change button and wires its click once per holder.
 */
package cool.timo.android.ui.family.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemFamilyUserBinding
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.GenderType
import cool.timo.android.ui.family.FamilyUserInfo

class ChangeOwnerAdapter :
    BaseQuickAdapter<FamilyUserInfo, BaseVBHolder<ItemFamilyUserBinding>>(R.layout.item_family_user) {
    /**
     * Called with the row's member when its change button is tapped; while null, taps do nothing.
     */
    var changeOwnerListener: ((FamilyUserInfo) -> Unit)? = null
    override fun convert(holder: BaseVBHolder<ItemFamilyUserBinding>, item: FamilyUserInfo) {
        holder.binding.apply {
            tvName.text = item.nick
            imgAvatar.load(item.avatar,
                R.drawable.placeholder_avatar)
            // gender is compared with GenderType's i values; any other value hides the gender
            // icon.
            when (item.gender) {
                GenderType.MALE.i -> {
                    imgGender.visibility = View.VISIBLE
                    imgGender.setImageResource(R.drawable.icon_male)
                }
                GenderType.FEMALE.i -> {
                    imgGender.visibility = View.VISIBLE
                    imgGender.setImageResource(R.drawable.icon_female)
                }
                else -> {
                    imgGender.visibility = View.GONE
                }
            }
            // Roles 1 and 2 show an icon plus a label, role 5 shows only the label, and any other
            // role hides both the icon and the label view.
            when (item.role) {
                1 -> {
                    //族长
                    imgIdentity.visibility = View.VISIBLE
                    imgIdentity.setImageResource(R.drawable.icon_family_owner)
                    tvIdentity.setText(R.string.family_owner_label)
                }
                2 -> {
                    //管理员
                    imgIdentity.visibility = View.VISIBLE
                    imgIdentity.setImageResource(R.drawable.icon_family_admin)
                    tvIdentity.setText(R.string.admin_label)
                }
                5 -> {
                    //族员
                    imgIdentity.visibility = View.GONE
                    tvIdentity.setText(R.string.member_label)
                }
                else -> {
                    imgIdentity.visibility = View.GONE
                    tvIdentity.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup,
        viewType: Int): BaseVBHolder<ItemFamilyUserBinding> {
        val inflater: LayoutInflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemFamilyUserBinding.inflate(inflater, parent, false)
        val holder = BaseVBHolder(binding)
        binding.imgMore.visibility = View.GONE
        binding.tvChange.visibility = View.VISIBLE
        // The member is looked up from bindingAdapterPosition when the tap happens, so a reused
        // holder reports the row it shows now. getItemOrNull yields null for a position outside
        // the data, and then no callback fires.
        binding.tvChange.setOnClickListener {
            getItemOrNull(holder.bindingAdapterPosition)?.let {
                changeOwnerListener?.invoke(it)
            }
        }
        return holder
    }
}
