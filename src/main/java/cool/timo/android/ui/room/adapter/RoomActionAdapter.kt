/*
 * Shows a plain list of RoomActionBean entries, each row drawn as an icon from iconId above a
 * title. It keeps no state and sets no click handling of its own.
 */
package cool.timo.android.ui.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemRoomActionBinding
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.ui.room.bean.RoomActionBean

class RoomActionAdapter : BaseQuickAdapter<RoomActionBean,
        BaseVBHolder<ItemRoomActionBinding>>(
    R.layout.item_room_action
) {

    override fun convert(holder: BaseVBHolder<ItemRoomActionBinding>, item: RoomActionBean) {
        holder.binding.apply {
            imgIcon.setImageResource(item.iconId)
            tvAction.text = item.title
        }
    }

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseVBHolder<ItemRoomActionBinding> {
        val binding = ItemRoomActionBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false
        )
        // Wrapping the binding lets convert reach imgIcon and tvAction directly, without view
        // lookups.
        return BaseVBHolder(binding)
    }
}
