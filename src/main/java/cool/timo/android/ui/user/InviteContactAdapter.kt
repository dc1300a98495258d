/*
 * Lists contacts by name, each row with an invite button that reports its row position through
 * onInviteClick.
 */
package cool.timo.android.ui.user

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.databinding.ItemInviteContactBinding
import cool.timo.android.inner.base.BaseRVAdapter
import cool.timo.android.ui.user.activity.InviteContact

import androidx.recyclerview.widget.RecyclerView

class InviteContactAdapter : BaseRVAdapter<InviteContact, InviteContactAdapter.ViewHolder>() {

    /**
     * Receives the adapter position of the clicked row; while this is null, clicks are only
     * tracked.
     */
    var onInviteClick: ((Int) -> Unit)? = null

    override fun doCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemInviteContactBinding.inflate(inflater, viewGroup, false)
        val holder = ViewHolder(binding)
        // The listener is set once per holder and reads bindingAdapterPosition at click time, so a
        // recycled holder reports its current row. The value can be RecyclerView.NO_POSITION (-1)
        // while the holder is unbound.
        binding.tvInvite.setOnClickListener {
            Tracker.onClick(it)
            onInviteClick?.invoke(holder.bindingAdapterPosition)
        }
        return holder
    }

    override fun bindItemData(viewHolder: ViewHolder, data: InviteContact, position: Int) {
        viewHolder.binding.tvName.text = data.name
    }

    class ViewHolder(val binding: ItemInviteContactBinding) : RecyclerView.ViewHolder(binding.root)
}
