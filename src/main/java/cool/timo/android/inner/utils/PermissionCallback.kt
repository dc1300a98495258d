/*
 * Shows a hint dialog when runtime permissions are denied forever, and does nothing when they are
 * granted. onDenied passes the forever-denied list to a private helper, which picks a title and
 * description by the first entry. It then shows a ConfirmDialog through the given FragmentManager,
 * whose onClickNegative action opens the settings screen via ActivityUtil. A subclass that
 * overrides onDenied without calling super loses this dialog.
 */
package cool.timo.android.inner.utils

import android.Manifest
import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.PermissionUtils
import cool.timo.android.R
import cool.timo.android.inner.view.ConfirmDialog

/**
 * Both activity and fm are nullable; if either is null, every denial is ignored, so pass live
 * instances whenever the dialog is wanted.
 */
open class PermissionCallback(val activity: Activity?, val fm: FragmentManager?) : PermissionUtils.FullCallback {

    override fun onGranted(granted: List<String>) {
    }

    /**
     * The plain denied list is not used; only permissions denied forever can lead to a dialog.
     */
    override fun onDenied(deniedForever: List<String>, denied: List<String>) {
        deniedPermissionForever(activity, fm, deniedForever)
    }

    // Only the first permission denied forever decides which hint is shown
    private fun deniedPermissionForever(
        activity: Activity?,
        fm: FragmentManager?,
        deniedForever: List<String>
    ) {
        if (activity == null || fm == null) {
            return
        }
        if (deniedForever.isNotEmpty()) {
            // For example, with [CAMERA, RECORD_AUDIO] the camera texts are shown and the
            // microphone entry is ignored.
            val denyForeverItem = deniedForever[0]
            var denyTipTitle = ""
            var denyTipContent = ""

            // The four read-storage permissions and WRITE_EXTERNAL_STORAGE all map to the same
            // storage texts.
            when (denyForeverItem) {
                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    denyTipTitle = getString(R.string.storage_permission_popup_title)
                    denyTipContent = getString(R.string.storage_permission_popup_des)
                }
                Manifest.permission.READ_MEDIA_AUDIO -> {
                    denyTipTitle = getString(R.string.storage_permission_popup_title)
                    denyTipContent = getString(R.string.storage_permission_popup_des)
                }
                Manifest.permission.READ_MEDIA_VIDEO -> {
                    denyTipTitle = getString(R.string.storage_permission_popup_title)
                    denyTipContent = getString(R.string.storage_permission_popup_des)
                }
                Manifest.permission.READ_MEDIA_IMAGES -> {
                    denyTipTitle = getString(R.string.storage_permission_popup_title)
                    denyTipContent = getString(R.string.storage_permission_popup_des)
                }

                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    denyTipTitle = getString(R.string.storage_permission_popup_title)
                    denyTipContent = getString(R.string.storage_permission_popup_des)
                }

                Manifest.permission.RECORD_AUDIO -> {
                    denyTipTitle = getString(R.string.microphone_permission_popup_title)
                    denyTipContent = getString(R.string.microphone_permission_popup_des)
                }
                Manifest.permission.CAMERA -> {
                    denyTipTitle =
                        getString(R.string.camera_permission_popup_title)
                    denyTipContent =
                        getString(R.string.camera_permission_popup_des)
                }
                else -> {
                    // A permission outside these cases shows no dialog, so the blank title and
                    // content never reach ConfirmDialog.
                    return
                }
            }
            // The two getString calls supply the button labels, and the settings jump is bound
            // only to onClickNegative.
            ConfirmDialog.show(
                fm,
                denyTipTitle,
                denyTipContent,
                getString(R.string.not_now_button),
                getString(R.string.go_to_settings_button),
                onClickNegative = {
                    ActivityUtil.startSettingActivity(activity)
                }
            )
        }
    }

}
