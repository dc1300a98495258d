/*
 * Sets the view model's banner list to the response's datas, or to null when the response is null.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.RoomBannerResponse

class BannerListUpdater(private val viewModel: VoiceRoomViewModel) :
    (RoomBannerResponse?) -> Unit {
    override fun invoke(result: RoomBannerResponse?) {
        viewModel._bannerList.value = result?.datas
    }
}
