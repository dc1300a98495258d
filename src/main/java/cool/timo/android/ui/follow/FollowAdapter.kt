/*
 * Holds the SimpleUser list for a follow screen and binds each entry through FollowItemHolder with
 * the adapter's fixed followType and listener. addData either replaces the list or appends a page.
 */
package cool.timo.android.ui.follow

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.repository.model.SimpleUser

class FollowAdapter(
    val followType: FollowType,
    val listener: FollowItemActionListener
): RecyclerView.Adapter<FollowItemHolder>() {

    var datas: MutableList<SimpleUser> = mutableListOf()

    /**
     * A null next page is ignored. A null or empty first page clears the list and still triggers a
     * full refresh. Appending 10 users to 20 notifies an insert at positions 20 to 29.
     */
    fun addData(_datas: List<SimpleUser>?, isNextPage: Boolean) {
        if (_datas == null && isNextPage) {
            return
        }
        if (!isNextPage) {
            datas.clear()
        }

        val index = datas.size
        if (!_datas.isNullOrEmpty()) {
            datas.addAll(_datas)
        }

        if (isNextPage) {
            notifyItemRangeInserted(index, this.datas.size - index)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowItemHolder {
        return FollowItemHolder.from(parent)
    }

    override fun onBindViewHolder(holder: FollowItemHolder, position: Int) {
        val item = datas[position]
        holder.bind(item, followType, listener)
    }

    override fun getItemCount() = datas.size
}
