/*
 * Returns the hosting activity's ViewModelStore, so fragment lookups share activity-scoped view
 * models.
 */
package cool.timo.android.ui.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
