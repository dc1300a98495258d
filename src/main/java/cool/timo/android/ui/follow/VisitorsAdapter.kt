/*
 * Builds visitor rows for the RecyclerView. doCreateViewHolder inflates an ItemVisitorBinding into
 * a Holder, and bindItemData fills that binding with one VisitorUserInfo: avatar with a
 * placeholder, nickname, visit count, time since the visit, and a row background set by the
 * record's isNewRecord flag.
 */
package cool.timo.android.ui.follow

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.R
import cool.timo.android.databinding.ItemVisitorBinding
import cool.timo.android.inner.base.BaseRVAdapter
import cool.timo.android.inner.utils.getBeforeTime
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.load
import cool.timo.android.repository.model.VisitorUserInfo

class VisitorsAdapter : BaseRVAdapter<VisitorUserInfo, VisitorsAdapter.Holder>() {

    override fun doCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only for layout params.
        val binding = ItemVisitorBinding.inflate(inflater, parent, false)
        return Holder(binding)
    }

    override fun bindItemData(holder: Holder, data: VisitorUserInfo, position: Int) {
        holder.binding.imgAvatar.load(data.avatar, R.drawable.placeholder_avatar)
        holder.binding.tvName.text = data.nick
        // The visit count is turned to text and put into the times_label format string.
        holder.binding.tvTimes.text = getString(R.string.times_label, data.accessCount.toString())
        holder.binding.tvTime.text = getBeforeTime(data.accessTime)

        // Every branch sets a background, so a recycled holder that once showed a new record does
        // not keep its highlight.
        if (data.isNewRecord) {
            holder.binding.root.setBackgroundColor(Color.parseColor("#2D2F33"))
        } else {
            holder.binding.root.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    class Holder(val binding: ItemVisitorBinding) : RecyclerView.ViewHolder(binding.root)
}
