/*
 * Handles the result of a permission request made for a RoomListFragment. On grant it starts voice
 * room creation with that fragment's activity and view lifecycle owner; on denial it defers to
 * PermissionCallback.
 */
package cool.timo.android.ui.main.fragment

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cool.timo.android.helper.room.CreateRoomHelper
import cool.timo.android.inner.utils.PermissionCallback

class RoomCreatePermissionCallback(
    private val fragment: RoomListFragment,
    activity: FragmentActivity,
    manager: FragmentManager
) : PermissionCallback(activity, manager) {

    override fun onGranted(granted: List<String>) {
        val activity = fragment.requireActivity()
        // viewLifecycleOwner throws when the fragment has no view, so a grant must arrive while
        // the view exists.
        val lifecycleOwner = fragment.viewLifecycleOwner
        CreateRoomHelper.createVoiceRoom(activity, lifecycleOwner, fragment)
    }

    override fun onDenied(
        deniedForever: List<String>,
        denied: List<String>
    ) {
        super.onDenied(deniedForever, denied)
    }
}
