/*
 * Base class for main-screen fragments; onScrolledTop does nothing unless a subclass overrides it.
 */
package cool.timo.android.ui.main.fragment

import cool.timo.android.inner.base.BaseFragment

open class MainBaseFragment : BaseFragment() {
    open fun onScrolledTop(isRefresh: Boolean) {

    }
}
