/*
 * Binds moment notifications into rows showing the sender's avatar with gender border, name,
 * message and time, plus a cover thumbnail of the moment concerned. A play icon over the cover
 * appears only for video moments. A missing or failing cover ends as a transparent image after the
 * placeholder. Unlike the other adapters here, it builds holders by overriding
 * createBaseViewHolder and defines no click handlers of its own.
 */
package cool.timo.android.ui.moment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemMomentNotificationBinding
import cool.timo.android.inner.utils.getMomentTime
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.body.MomentNotificationData

/**
 * 动态通知
 */
class MomentNotificationAdapter :
    BaseQuickAdapter<MomentNotificationData, BaseVBHolder<ItemMomentNotificationBinding>>(R.layout.item_moment_notification) {

    override fun convert(holder: BaseVBHolder<ItemMomentNotificationBinding>, item: MomentNotificationData) {
        val binding = holder.binding

        binding.imgAvatar.setAvatarAndBorder(item.avatarUrl, item.gender)
        binding.tvName.text = item.nickname
        binding.tvContent.text = item.msg
        binding.tvTime.text = getMomentTime(item.createTime)
        // Null content or any other type hides the icon, so a recycled video row does not keep it.
        binding.imgPlay.visibility = if (item.content?.momentType == "video") View.VISIBLE else View.GONE
        Glide.with(context)
            .load(item.content?.cover)
            .placeholder(R.color.placeholder_color)
            .error(R.color.transparent)
            .centerCrop()
            .into(binding.imgPhoto)
    }

    /**
     * The binding is inflated directly into the holder; layoutResId is not used.
     */
    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseVBHolder<ItemMomentNotificationBinding> {
        val binding = ItemMomentNotificationBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false,
        )
        return BaseVBHolder(binding)
    }
}
