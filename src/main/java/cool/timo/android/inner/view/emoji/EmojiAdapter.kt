/*
 * Shows emoji images in cells forced to a square of itemSize pixels, and binds each item's picUrl
 * through the load extension.
 */
package cool.timo.android.inner.view.emoji

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemEmojiBinding
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.adapter.BaseVBHolder

class EmojiAdapter(val itemSize: Int) :
    BaseQuickAdapter<EmojiBean, BaseVBHolder<ItemEmojiBinding>>(
        R.layout.item_emoji
    ) {

    override fun convert(holder: BaseVBHolder<ItemEmojiBinding>, item: EmojiBean) {
        holder.binding.imgEmoji.load(item.picUrl)
    }

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseVBHolder<ItemEmojiBinding> {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return BaseVBHolder(
            ItemEmojiBinding.inflate(
                inflater,
                parent,
                false
            )
        ).apply {
            // The layout params exist here only because inflate was given the parent with
            // attachToRoot false, which fills them from the parent. Both dimensions are
            // overwritten for each created holder: for example, itemSize 120 makes every cell
            // 120×120 px, whatever the XML says.
            binding.root.updateLayoutParams<ViewGroup.LayoutParams> {
                height = itemSize
                width = itemSize
            }
        }
    }
}
