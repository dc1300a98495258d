/*
 * Shows room follow users as a multi-select list and keeps the selection as a map from row
 * position to user id. setData selects every row, a row tap toggles its entry and reports the
 * change, and the payload path of onBindViewHolder redraws only the check mark. getSelectedIds
 * then collects the chosen ids.
 */
package cool.timo.android.ui.room.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.forEach
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.ItemRoomFollowBinding
import cool.timo.android.inner.base.BaseRVAdapter
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.adapter.BaseBindingHolder
import cool.timo.android.repository.model.RoomFollowUser

class RoomFollowAdapter : BaseRVAdapter<RoomFollowUser, BaseBindingHolder<ItemRoomFollowBinding>>() {

    /**
     * Called after each toggle with the row position, whether that row is now selected, and the
     * new count of selected rows.
     */
    var onSelectedChange: ((Int, Boolean, Int) -> Unit)? = null

    /**
     * Keyed by adapter position rather than user id; setData rebuilds it for each new list.
     */
    private val selectedPositions = SparseArray<Long>()

    override fun setData(list: Collection<RoomFollowUser>) {
        selectedPositions.clear()
        // Every user starts selected: a list of three fills keys 0, 1 and 2 with their ids, so the
        // count starts at 3.
        list.forEachIndexed { index, user ->
            selectedPositions.put(index, user.userId)
        }
        super.setData(list)
    }

    override fun doCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseBindingHolder<ItemRoomFollowBinding> {
        val binding = ItemRoomFollowBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false
        )

        val holder = BaseBindingHolder<ItemRoomFollowBinding>(binding)

        binding.root.setOnClickListener { view ->
            Tracker.onClick(view)
            val position = holder.bindingAdapterPosition
            // Ignores taps on a holder with no valid position, such as -1 while it is being
            // removed, so mDatas is never indexed out of range.
            if (position < 0 || position >= itemCount) {
                return@setOnClickListener
            }
            // Toggle: a present key is removed and reported as false; otherwise the row's user id
            // is stored and reported as true. The reported size is the count after the change.
            if (selectedPositions.indexOfKey(position) >= 0) {
                selectedPositions.remove(position)
                onSelectedChange?.invoke(position, false, selectedPositions.size())
            } else {
                selectedPositions.put(position, mDatas[position].userId)
                onSelectedChange?.invoke(position, true, selectedPositions.size())
            }
            // A non-null payload routes the rebind to the payload branch of onBindViewHolder,
            // which redraws only the selected icon.
            notifyItemChanged(position, position)
        }

        return holder
    }

    override fun bindItemData(
        holder: BaseBindingHolder<ItemRoomFollowBinding>,
        data: RoomFollowUser,
        position: Int
    ) {
        holder.binding.apply {
            // Selection is read from the map by position, so a recycled view shows the right state
            // for the row it now holds.
            imgSelected.isSelected = selectedPositions.indexOfKey(position) >= 0
            tvName.text = data.nick
            imgAvatar.setData(data.avatar, data.gender)
            // Without a level, the tag row is GONE and takes no space.
            data.level?.let {
                llTag.visibility = View.VISIBLE
                civMaterTag.load(it.bgIcon, R.drawable.icon_master_tag)
                masterTag.text = it.levelName
            } ?: kotlin.run {
                llTag.visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseBindingHolder<ItemRoomFollowBinding>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.binding.imgSelected.isSelected = selectedPositions.indexOfKey(position) >= 0
        }
    }

    /**
     * Returns a new list of the selected user ids in ascending position order, since SparseArray
     * iterates keys sorted; it is empty when nothing is selected.
     */
    fun getSelectedIds(): List<Long> {
        val ids = arrayListOf<Long>()
        selectedPositions.forEach { _, value -> ids.add(value) }
        return ids
    }
}
