package cool.timo.android.inner.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import cool.timo.android.inner.interfaces.LoadingListener
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment(), LoadingListener {

    /**
     * When true, the fragment is an EventBus subscriber while its view exists.
     */
    open fun isRegisterEventBus(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard stops a second register, which EventBus would throw on.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscribers that register themselves are left to unregister themselves.
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun getStatusBarHeight(): Int = ImmersionBar.getStatusBarHeight(this)

    /**
     * Uses the host activity's loading indicator; nothing is shown when the host has none.
     */
    override fun showLoading() {
        (activity as? LoadingListener)?.showLoading()
    }

    override fun hideLoading() {
        (activity as? LoadingListener)?.hideLoading()
    }
}
