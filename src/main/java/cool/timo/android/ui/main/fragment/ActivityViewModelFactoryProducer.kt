/*
 * Supplies the hosting activity's default ViewModel factory, read fresh on each call.
 */
package cool.timo.android.ui.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the fragment is detached when invoked.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
