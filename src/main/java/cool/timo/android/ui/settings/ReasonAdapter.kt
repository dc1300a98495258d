/*
 * Shows account-deletion reasons as a single-choice list. A row click stores the tapped index in
 * selectedPosition and reports it through selectPositionChanged. It also asks the previously
 * selected row for a payload rebind, which refreshes only that row's indicator.
 */
package cool.timo.android.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.databinding.ItemDeleteAccountReasonBinding
import cool.timo.android.inner.base.BaseRVAdapter
import cool.timo.android.repository.model.DeleteAccountReason

class ReasonAdapter : BaseRVAdapter<DeleteAccountReason, ReasonAdapter.ReasonHolder>() {

    var selectPositionChanged: ((Int) -> Unit)? = null

    /**
     * Starts as NO_POSITION, so no row is marked until the first click.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    class ReasonHolder(val binding: ItemDeleteAccountReasonBinding) : RecyclerView.ViewHolder(binding.root)

    override fun doCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ReasonHolder {
        val binding = ItemDeleteAccountReasonBinding.inflate(viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, viewGroup, false)
        val holder = ReasonHolder(binding)

        holder.binding.root.setOnClickListener {
            Tracker.onClick(it)
            // Read at click time because the holder is reused across rows; it can be NO_POSITION
            // while the list changes, which the range check rejects.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition == selectedPosition) {
                return@setOnClickListener
            }

            if (currentPosition in 0 until itemCount) {
                // The rebind runs on the next layout, after selectedPosition is updated below, so
                // the old row is drawn unselected through the payload branch.
                notifyItemChanged(selectedPosition, currentPosition)
                selectedPosition = currentPosition
                selectPositionChanged?.invoke(currentPosition)
                holder.binding.imgSelected.isSelected = true
            }
        }
        return holder
    }

    override fun bindItemData(holder: ReasonHolder, data: DeleteAccountReason, position: Int) {
        holder.binding.tvReason.text = data.reason
        holder.binding.imgSelected.isSelected = position == selectedPosition
    }

    override fun onBindViewHolder(holder: ReasonHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload the row is fully rebound through bindItemData; with any payload only the
        // indicator is refreshed.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position)
        } else {
            holder.binding.imgSelected.isSelected = position == selectedPosition
        }
    }
}
