package cool.timo.android.inner.view.adapter

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * BaseQuickAdapter holder built from a view binding, so convert reaches views through binding.
 */
class BaseVBHolder<VB : ViewBinding>(val binding: VB) : BaseViewHolder(binding.root)
