/*
 * Lazily inflates and caches a fragment's view binding, and drops the cache when the fragment's
 * view is destroyed. Reading value inflates through the fragment's layoutInflater on first use and
 * again after each clear. The init block hooks every view lifecycle the fragment publishes, so the
 * cache follows the current view.
 */
package cool.timo.android.inner.utils

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Fragment类型的ViewBinding代理
 * [fragment] 需要delegate的fragment
 * [inflater] 用于根据layoutInflater生产binding的方法
 */
class FragmentViewBindingLazy<VB>(
    private val fragment: Fragment,
    private val inflater: (LayoutInflater) -> VB
) : Lazy<VB> {

    private var cached: VB? = null
    private val clearBindingHandler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }

    init {
        // Posting defers the reset to a later main-thread message, so code running within the same
        // destroy dispatch still reads the old binding.
        fragment.onObserveFragmentDestroy {
            // 将ViewBinding的清空操作post到主线程，延后执行
            clearBindingHandler.post { cached = null }
        }
    }

    override val value: VB
        get() = cached ?: inflater(fragment.layoutInflater).also { cached = it }

    override fun isInitialized(): Boolean {
        return cached != null
    }

    /**
     * 监听fragment的视图生命周期，在视图销毁(ON_DESTROY)时回调[callback]
     */
    private fun Fragment.onObserveFragmentDestroy(
        callback: () -> Unit
    ) {
        viewLifecycleOwnerLiveData.observe(this) {
            // ViewLifecycleOwner的Destroy事件代表视图层的销毁
            it.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    callback.invoke()
                }
            })
        }
    }
}
