/*
 * Binds each GifData to a grid cell: Glide loads the gif's fixed_width url into imgGifs while an
 * animated spinner covers the cell. onCreateDefViewHolder gives each holder its spinner drawable
 * once. convert shows and starts it on every bind, and both Glide listener callbacks stop and hide
 * it through hideLoading.
 */
package cool.timo.android.ui.chat.adapter

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.drawable.ProgressDrawable
import cool.timo.android.R
import cool.timo.android.databinding.ItemGifsBinding
import cool.timo.android.inner.network.GifData
import cool.timo.android.inner.view.adapter.BaseVBHolder

/**
 * Gif grid of GifsDialog: each cell plays the gif's fixed_width image, with a spinner shown until
 * it has loaded (or failed).
 */
class GifsAdapter : BaseQuickAdapter<GifData, BaseVBHolder<ItemGifsBinding>>(R.layout.item_gifs) {

    override fun convert(holder: BaseVBHolder<ItemGifsBinding>, item: GifData) {
        val binding = holder.binding
        // Holders are recycled, so an earlier bind may have hidden the spinner; it is shown and
        // restarted on every bind.
        binding.imgLoading.isVisible = true
        (binding.imgLoading.drawable as? Animatable)?.start()
        // A missing images or fixed_width gives a null model, which Glide reports through
        // onLoadFailed, so the cell gets the error drawable and the spinner still goes away.
        Glide.with(binding.imgGifs).load(item.images?.fixed_width?.url)
            .placeholder(R.color.placeholder_color)
            .error(R.drawable.error_load_picture)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    hideLoading(binding)
                    // Returning false leaves it to Glide to put the error drawable into imgGifs.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    hideLoading(binding)
                    // Returning false leaves it to Glide to put the loaded gif into imgGifs.
                    return false
                }
            })
            .into(binding.imgGifs)
    }

    private fun hideLoading(binding: ItemGifsBinding) {
        (binding.imgLoading.drawable as? Animatable)?.stop()
        binding.imgLoading.isVisible = false
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBHolder<ItemGifsBinding> {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return BaseVBHolder(ItemGifsBinding.inflate(inflater, parent, false)).apply {
            // The spinner is an opaque grey ProgressDrawable made once per holder; convert only
            // starts and stops it.
            binding.imgLoading.setImageDrawable(ProgressDrawable().also { it.setColor(0xff666666.toInt()) })
        }
    }
}
