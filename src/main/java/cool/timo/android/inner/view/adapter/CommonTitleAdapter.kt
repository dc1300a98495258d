/*
 * Renders a list of string titles and restyles the selected one. changeSelectPosition stores the
 * index, rebinds every row and scrolls to it. convert then compares each row's position with that
 * index to pick one of two styles: white bold text with the indicator visible, or secondary-colour
 * medium text with the indicator gone.
 */
package cool.timo.android.inner.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemViewPagerIndicatorBinding
import splitties.resources.color

class CommonTitleAdapter :
    BaseQuickAdapter<String, BaseVBHolder<ItemViewPagerIndicatorBinding>>(
        R.layout.item_view_pager_indicator
    ) {

    /**
     * Starts at -1, which matches no bound row, so nothing is highlighted until
     * changeSelectPosition is called. The setter is private, so that method is the only writer.
     */
    var selectPosition: Int = -1
        private set

    fun changeSelectPosition(position: Int) {
        selectPosition = position
        // A full refresh is needed because both the previously selected row and the new one must
        // rebind.
        notifyDataSetChanged()
        // Skipped when the adapter is not attached to a RecyclerView.
        recyclerViewOrNull?.smoothScrollToPosition(position)
    }

    override fun convert(holder: BaseVBHolder<ItemViewPagerIndicatorBinding>, item: String) {
        val binding = holder.binding

        binding.tvTitle.text = item
        if (holder.bindingAdapterPosition == selectPosition) {
            binding.tvTitle.setTextColor(binding.tvTitle.context.color(R.color.white))
            binding.tvTitle.typeface = ResourcesCompat.getFont(context, R.font.gilroy_bold)
            binding.indicatorView.visibility = View.VISIBLE
        } else {
            binding.tvTitle.setTextColor(binding.tvTitle.context.color(R.color.colorSecondary3))
            binding.tvTitle.typeface = ResourcesCompat.getFont(context, R.font.gilroy_medium)
            binding.indicatorView.visibility = View.GONE
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBHolder<ItemViewPagerIndicatorBinding> {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return BaseVBHolder(ItemViewPagerIndicatorBinding.inflate(inflater, parent, false))
    }
}
