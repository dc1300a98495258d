/*
 * Passes the image picker's show and hide loading calls straight to the fragment's own loading
 * indicator.
 */
package cool.timo.android.ui.user.fragment

import cool.timo.android.inner.utils.pickImage.PickImageLoading

class PickImageLoadingListener(private val fragment: UserDetailFragment) : PickImageLoading {

    override fun showLoading() {
        fragment.showLoading()
    }

    override fun hideLoading() {
        fragment.hideLoading()
    }

}
