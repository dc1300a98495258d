package cool.timo.android.inner.utils

import android.Manifest
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import kotlin.jvm.JvmStatic

/**
 * Storage and media permission sets for the running Android version. Each request method returns
 * a PermissionUtils request; the caller adds rationale and callback and calls request().
 */
object PermissionHelper {

    /**
     * Android 13 split storage reads into per-media permissions; below it one read and one write
     * permission cover all files. Both sets have two entries.
     */
    private fun galleryPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun allMediaPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
            )
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    @JvmStatic
    fun hasGalleryPermission(): Boolean {
        return PermissionUtils.isGranted(*galleryPermissions())
    }

    @JvmStatic
    fun requestReadGallery(): PermissionUtils {
        return PermissionUtils.permission(*galleryPermissions())
    }

    @JvmStatic
    fun requestCameraAndRead(): PermissionUtils {
        return PermissionUtils.permission(Manifest.permission.CAMERA, *galleryPermissions())
    }

    @JvmStatic
    fun requestReadMediaAudio(): PermissionUtils {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.permission(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    @JvmStatic
    fun requestCameraAndAllMedia(): PermissionUtils {
        return PermissionUtils.permission(Manifest.permission.CAMERA, *allMediaPermissions())
    }
}
