/*
 * Calls the owner producer on every invocation, then returns that owner's ViewModelStore, so the
 * owner is resolved lazily.
 */
package cool.timo.android.ui.main.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreFromOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore

}
