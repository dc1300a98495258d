/*
 * Returns the fragment it was built with, as an owner producer for view models.
 */
package cool.timo.android.ui.main.fragment

import androidx.fragment.app.Fragment

class RoomListViewModelOwnerProducer(
    private val thisViewModels: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return thisViewModels
    }

}
