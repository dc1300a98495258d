/*
 * A pair of callbacks for showing and hiding a loading indicator.
 */
package cool.timo.android.inner.utils.pickImage

interface PickImageLoading {

    fun showLoading()

    fun hideLoading()
}
