package cool.timo.android.inner.utils

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import cool.timo.android.BuildConfig
import java.util.Locale
import kotlin.jvm.JvmStatic

object DeviceUtil {

    /**
     * The language code of the default locale, e.g. "en" or "zh".
     */
    @JvmStatic
    fun getDeviceLanguage(): String {
        return Locale.getDefault().language
    }

    /**
     * The manufacturer is not repeated: manufacturer "maker" with model "maker a1" gives "Maker
     * a1", with model "A1" it gives "Maker A1".
     */
    @JvmStatic
    fun getPhoneModelName(): String {
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        return if (model.lowercase(Locale.ROOT).startsWith(manufacturer.lowercase(Locale.ROOT))) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    private fun capitalize(s: String): String {
        return s.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
    }

    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean {
        return AppUtils.isAppInstalled(packageName)
    }

    /**
     * The version name of this build, e.g. "1.107".
     */
    @JvmStatic
    fun getMainVersion(): String {
        return BuildConfig.VERSION_NAME
    }
}
