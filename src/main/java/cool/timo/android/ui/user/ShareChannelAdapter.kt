/*
 * Shows share channels as icons only: each row's root view gets the channel's image resource.
 */
package cool.timo.android.ui.user

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cool.timo.android.databinding.ItemShareChannelBinding
import cool.timo.android.inner.base.BaseRVAdapter
import cool.timo.android.ui.room.fragment.VoiceRoomShareChannel

class ShareChannelAdapter : BaseRVAdapter<VoiceRoomShareChannel, ShareChannelAdapter.ViewHolder>() {

    override fun doCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with the parent for its layout params but not attached; the RecyclerView
        // attaches it.
        return ViewHolder(ItemShareChannelBinding.inflate(inflater, viewGroup, false))
    }

    override fun bindItemData(viewHolder: ViewHolder, data: VoiceRoomShareChannel, position: Int) {
        // Only the icon is bound; the position argument is not used.
        viewHolder.binding.root.setImageResource(data.iconResId)
    }

    class ViewHolder(
        val binding: ItemShareChannelBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
