package cool.timo.android.inner.utils

import android.annotation.SuppressLint
import android.provider.Settings
import cool.timo.android.TimoApplication
import java.security.MessageDigest
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * Device identifiers and the request signature hash.
 */
object DeviceUtils {

    private const val KEY_KEYCHAIN_ID = "device_keychain_id"

    /**
     * Value some old devices return for every device, so it identifies nothing.
     */
    private const val BROKEN_ANDROID_ID = "9774d56d682e549c"

    @Volatile
    private var keychainId: String? = null

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, 32 characters.
     */
    @JvmStatic
    fun md5Encode(str: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" when it cannot be read.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(): String {
        return try {
            Settings.Secure.getString(TimoApplication.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * A random id made on first use and kept in DataStoreUtils, so it stays the same until the app
     * data is cleared.
     */
    @JvmStatic
    fun getKeychainId(): String {
        keychainId?.let { return it }
        synchronized(this) {
            keychainId?.let { return it }
            var id = DataStoreUtils.getString(KEY_KEYCHAIN_ID)
            if (id.isNullOrEmpty()) {
                id = UUID.randomUUID().toString()
                DataStoreUtils.putString(KEY_KEYCHAIN_ID, id)
            }
            keychainId = id
            return id
        }
    }

    /**
     * The Android id; the keychain id where the device gives none or the known shared value.
     */
    @JvmStatic
    fun getDeviceId(): String {
        val androidId = getAndroidId()
        return if (androidId.isEmpty() || androidId == BROKEN_ANDROID_ID) getKeychainId() else androidId
    }
}
