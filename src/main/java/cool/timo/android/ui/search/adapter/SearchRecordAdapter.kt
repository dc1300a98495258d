package cool.timo.android.ui.search.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import cool.timo.android.R

/**
 * Recent search keys, newest first; each row is a single TextView.
 */
class SearchRecordAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_record) {

    override fun convert(holder: BaseViewHolder, item: String) {
        (holder.itemView as TextView).text = item
    }
}
