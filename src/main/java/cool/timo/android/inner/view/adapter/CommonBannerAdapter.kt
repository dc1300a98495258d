/*
 * Binds CommonBanner items into a banner of image pages, handing each item's imageUrl to the load
 * extension on the page's ImageView.
 */
package cool.timo.android.inner.view.adapter

import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnBannerListener
import cool.timo.android.inner.utils.load
import cool.timo.android.repository.model.CommonBanner

class CommonBannerAdapter: BannerImageAdapter<CommonBanner>(null) {
    override fun onBindView(
        holder: BannerImageHolder,
        data: CommonBanner,
        position: Int,
        size: Int
    ) {
        holder.imageView.load(
            data.imageUrl
        )
    }

    /**
     * Lets callers subclass a click listener that is already typed to CommonBanner.
     */
    abstract class CommonBannerListener :
        OnBannerListener<CommonBanner>
}
