package cool.timo.android.inner.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import java.io.File
import java.util.Locale

/**
 * Looks for signs that the app runs on an emulator or a rooted or debuggable system build.
 */
object AntiAospUtils {

    /**
     * @param isBadDevice the system is rooted, test-signed or the app is debuggable
     * @param isFaker the build properties are those of an emulator or a bare AOSP image
     */
    class DeviceInfo(val isBadDevice: Boolean, val isFaker: Boolean)

    private val SU_PATHS = arrayOf(
        "/system/bin/su",
        "/system/xbin/su",
        "/sbin/su",
        "/system/sbin/su",
        "/vendor/bin/su",
        "/su/bin/su",
        "/data/local/su",
        "/data/local/bin/su",
        "/data/local/xbin/su",
        "/system/app/Superuser.apk"
    )

    /**
     * The scan runs on a ThreadExecutor background thread, and the callback is called there once.
     */
    fun startScanDeviceInfo(context: Context, callback: (DeviceInfo) -> Unit) {
        val appContext = context.applicationContext ?: context
        ThreadExecutor.execute {
            val info = DeviceInfo(
                isBadDevice = isRooted() || isDebuggable(appContext),
                isFaker = isEmulator()
            )
            callback(info)
        }
    }

    private fun isRooted(): Boolean {
        if (Build.TAGS?.contains("test-keys") == true) {
            return true
        }
        return SU_PATHS.any { path ->
            try {
                File(path).exists()
            } catch (e: Exception) {
                false
            }
        }
    }

    private fun isDebuggable(context: Context): Boolean {
        return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    private fun isEmulator(): Boolean {
        val fingerprint = Build.FINGERPRINT.orEmpty().lowercase(Locale.ROOT)
        val model = Build.MODEL.orEmpty().lowercase(Locale.ROOT)
        val manufacturer = Build.MANUFACTURER.orEmpty().lowercase(Locale.ROOT)
        val brand = Build.BRAND.orEmpty().lowercase(Locale.ROOT)
        val device = Build.DEVICE.orEmpty().lowercase(Locale.ROOT)
        val product = Build.PRODUCT.orEmpty().lowercase(Locale.ROOT)
        val hardware = Build.HARDWARE.orEmpty().lowercase(Locale.ROOT)
        return fingerprint.startsWith("generic") ||
            fingerprint.startsWith("unknown") ||
            fingerprint.contains("emulator") ||
            model.contains("google_sdk") ||
            model.contains("emulator") ||
            model.contains("android sdk built for") ||
            manufacturer.contains("genymotion") ||
            (brand.startsWith("generic") && device.startsWith("generic")) ||
            product == "sdk" ||
            product.startsWith("sdk_") ||
            product.contains("google_sdk") ||
            product.contains("emulator") ||
            product.contains("simulator") ||
            hardware == "goldfish" ||
            hardware == "ranchu" ||
            hardware.contains("vbox")
    }
}
