/*
 * Callback pair for showing and hiding a loading indicator.
 */
package cool.timo.android.inner.interfaces

interface LoadingListener {
    fun showLoading()

    fun hideLoading()
}
