/*
 * Calls the owner producer on each invocation and returns that owner's ViewModelStore, so the
 * store is looked up lazily rather than at construction.
 */
package cool.timo.android.ui.main.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class RoomListViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }

}
