/*
 * Runs the given action once the requested permissions are granted. On denial it keeps the base
 * class's handling and never runs the action.
 */
package cool.timo.android.ui.room

import androidx.fragment.app.FragmentManager

import cool.timo.android.inner.utils.PermissionCallback

class MicPermissionCallback(
    activity: VoiceRoomActivity,
    private val callback: () -> Unit,
    manager: FragmentManager
) : PermissionCallback(activity, manager) {
    override fun onGranted(granted: List<String>) {
        callback()
    }

    override fun onDenied(deniedForever: List<String>, denied: List<String>) {
        super.onDenied(deniedForever, denied)
    }
}
