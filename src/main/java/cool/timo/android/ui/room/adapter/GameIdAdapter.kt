/*
 * Shows a list of id strings as rows, each with a delete button. Click listeners are set once per
 * view holder and report the row's current adapter position through the onClickId and
 * onClickDelete callbacks. Both callbacks are optional. The list passed to the constructor is
 * handed to setDataSilently when the adapter is created.
 */
package cool.timo.android.ui.room.adapter

import android.content.Context
import android.view.ViewGroup
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.databinding.ItemGameIdBinding
import cool.timo.android.inner.base.BaseRVAdapter
import cool.timo.android.inner.view.adapter.BaseBindingHolder
import android.view.LayoutInflater

class GameIdAdapter(val datas: MutableList<String>) :
    BaseRVAdapter<String, BaseBindingHolder<ItemGameIdBinding>>() {

    var onClickDelete: ((Int) -> Unit)? = null
    var onClickId: ((Int) -> Unit)? = null

    init {
        setDataSilently(datas)
    }

    override fun doCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseBindingHolder<ItemGameIdBinding> {
        val holder = BaseBindingHolder(
            ItemGameIdBinding.inflate(
                (viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater),
                viewGroup, false
            )
        )
        holder.binding.run {
            root.setOnClickListener {
                Tracker.onClick(it)
                val pos = holder.bindingAdapterPosition
                // The range check drops clicks on rows that are no longer bound, whose position is
                // -1, or whose position falls outside the current count.
                if (pos in 0 until itemCount) {
                    onClickId?.invoke(pos)
                }
            }
            imgDelete.setOnClickListener {
                Tracker.onClick(it)
                val pos = holder.bindingAdapterPosition
                if (pos in 0 until itemCount) {
                    onClickDelete?.invoke(pos)
                }
            }
        }
        return holder
    }

    /**
     * Only the text is set here; the click handling comes from doCreateViewHolder, so rebinding
     * adds no listeners.
     */
    override fun bindItemData(holder: BaseBindingHolder<ItemGameIdBinding>, data: String, position: Int) {
        holder.binding.run {
            tvId.text = data
        }
    }
}
