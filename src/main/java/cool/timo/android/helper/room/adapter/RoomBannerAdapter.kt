/*
 * Binds each RoomBanner to a banner slide by loading its bgurl into the holder's image view.
 */
package cool.timo.android.helper.room.adapter

import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import cool.timo.android.inner.utils.load
import cool.timo.android.repository.model.RoomBanner

class RoomBannerAdapter : BannerImageAdapter<RoomBanner>(null) {

    override fun onBindView(holder: BannerImageHolder, data: RoomBanner, position: Int, size: Int) {
        val imageView = holder.imageView
        // Image loading goes through the shared load extension.
        imageView.load(data.bgurl)
    }
}
