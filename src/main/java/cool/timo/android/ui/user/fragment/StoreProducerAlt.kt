/*
 * Returns the ViewModelStore of whatever owner ownerProducer gives back, calling it at each invoke
 * rather than at construction.
 */
package cool.timo.android.ui.user.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProducerAlt(private val ownerProducer: () -> ViewModelStoreOwner) : (() -> ViewModelStore){

    override fun invoke() = ownerProducer().viewModelStore

}
