package cool.timo.android.ui.room

import cool.timo.android.inner.utils.pickImage.PickImageLoading

/**
 * Adaptor that turns `PickImageLoading.{showLoading,hideLoading}` into
 * the corresponding [VoiceRoomActivity.showLoading] /
 * [VoiceRoomActivity.hideLoading] calls.
 */
internal class PickImageLoadingAdapter(
    private val activity: VoiceRoomActivity,
) : PickImageLoading {
    /**
     * No state is kept here; each call goes straight to the activity, so repeated shows are not
     * counted.
     */
    override fun showLoading() = activity.showLoading()
    override fun hideLoading() = activity.hideLoading()
}
