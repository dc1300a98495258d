/*
 * Shows each family as a card with its avatar as both background and thumbnail, a badge view,
 * name, optional intro and member count. Holders are built from the item_family_info view binding,
 * and convert refills them from a FamilyInfo on every bind.
 */
package cool.timo.android.ui.family.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemFamilyInfoBinding
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.FamilyBadgeView
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.ui.family.FamilyInfo

class FamilyAdapter :
    BaseQuickAdapter<FamilyInfo, BaseVBHolder<ItemFamilyInfoBinding>>(R.layout.item_family_info) {
    override fun convert(holder: BaseVBHolder<ItemFamilyInfoBinding>, item: FamilyInfo) {
        holder.binding.apply {
            imgBg.load(item.avatar)
            imgAvatar.load(item.avatar)
            familyBadge.setFamilyInfo(item)
            tvFamilyName.text = item.familyName
            tvIntro.text = item.intro
            // The intro view is hidden when its text is empty. The check runs on every bind
            // because holders are reused across families.
            tvIntro.isVisible = tvIntro.text.isNotNullOrEmpty()
            // Shows current over maximum members, e.g. num 12 and maxNum 50 give 12/50.
            tvFamilyNum.text = "${item.num}/${item.maxNum}"
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup,
        viewType: Int): BaseVBHolder<ItemFamilyInfoBinding> {
        val inflater: LayoutInflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemFamilyInfoBinding.inflate(inflater, parent, false)
        return BaseVBHolder(binding)
    }
}
