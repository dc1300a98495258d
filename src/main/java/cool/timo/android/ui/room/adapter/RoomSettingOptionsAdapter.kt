/*
 * Binds RoomOption items into room setting rows with view binding: onCreateDefViewHolder inflates
 * ItemRoomSettingOptionBinding into a BaseVBHolder, and convert fills each row's icon, name and
 * optional tag.
 */
package cool.timo.android.ui.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter

import cool.timo.android.R
import cool.timo.android.databinding.ItemRoomSettingOptionBinding
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.view.adapter.BaseVBHolder

class RoomSettingOptionsAdapter :
    BaseQuickAdapter<RoomOption, BaseVBHolder<ItemRoomSettingOptionBinding>>(R.layout.item_room_setting_option) {
    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseVBHolder<ItemRoomSettingOptionBinding> {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemRoomSettingOptionBinding.inflate(inflater, parent, false)
        return BaseVBHolder(binding)
    }

    override fun convert(holder: BaseVBHolder<ItemRoomSettingOptionBinding>, item: RoomOption) {
        with(holder.binding) {
            imgOption.setImageResource(item.resId)
            tvOption.text = item.name
            // The tag view is hidden when the tag is null or empty, but its text is still
            // assigned, so a recycled row does not keep the previous item's tag.
            tvTag.isVisible = item.tag.isNotNullOrEmpty()
            tvTag.text = item.tag
        }
    }
}
