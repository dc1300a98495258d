/*
 * Forwards the image picker's show and hide loading requests to the chat activity's own loading
 * methods.
 */
package cool.timo.android.ui.chat

import cool.timo.android.inner.utils.pickImage.PickImageLoading

internal class PickImageLoadingCallback(private val activity: ChatActivity) : PickImageLoading {
    override fun showLoading() {
        activity.showLoading()
    }

    override fun hideLoading() {
        activity.hideLoading()
    }
}
