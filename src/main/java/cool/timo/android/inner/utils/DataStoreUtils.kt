package cool.timo.android.inner.utils

import com.tencent.mmkv.MMKV
import cool.timo.android.TimoApplication
import kotlin.jvm.JvmStatic

/**
 * This wraps one MMKV instance, and first access requires TimoApplication to be available.
 */
object DataStoreUtils {
    private val mmkv: MMKV

    init {
        val context = TimoApplication.getInstance()
        // MMKV must be initialized once per process before an instance is opened; this is skipped
        // if another caller already did it.
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context)
        }
        // The package name is the storage ID, so every key in the app shares this one store.
        mmkv = MMKV.mmkvWithID(context.packageName)
    }

    /**
     * 保存String值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @param value        key对应的vaule
     */
    @JvmStatic
    fun putString(key: String, value: String?)  {
        mmkv.encode(key, value)
    }

    /**
     * 获取保存在配置文件中的String值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @param defaultValue 默认值： 当前key找不到对应vaule使用默认值
     * @return mvkv中key对应的vaule值
     */
    @JvmStatic
    fun getString(key: String, defaultValue: String? = null): String? {
        // defaultValue is returned only when the key is absent.
        return mmkv.decodeString(key, defaultValue)
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int = 0): Int {
        // A missing key and a stored 0 both return 0; use containsKey to tell them apart.
        return mmkv.decodeInt(key, defaultValue)
    }

    @JvmStatic
    fun putInt(key: String, value: Int){
        mmkv.encode(key, value)
    }

    /**
     * 获取保存在配置文件中的Boolean值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @param defaultValue 默认值： 当前key找不到对应vaule使用默认值
     * @return mvkv中key对应的vaule值
     */
    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }

    /**
     * 保存Boolean值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @param value        key对应的vaule
     */
    @JvmStatic
    fun putBoolean(key: String, value: Boolean)  {
        mmkv.encode(key, value)
    }


    /**
     * 获取保存在配置文件中的Float值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @param defaultValue 默认值： 当前key找不到对应vaule使用默认值
     * @return mvkv中key对应的vaule值
     */
    @JvmStatic
    fun getFloat(key: String, defaultValue: Float = 0F): Float {
        return mmkv.decodeFloat(key, defaultValue)
    }

    /**
     * 保存Float值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @param value        key对应的vaule
     */
    @JvmStatic
    fun putFloat(key: String, value: Float) {
        mmkv.encode(key, value)
    }
    /**
     * 获取保存在配置文件中的Long值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @param defaultValue 默认值： 当前key找不到对应vaule使用默认值
     * @return mvkv中key对应的vaule值
     */
    @JvmStatic
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return mmkv.decodeLong(key, defaultValue)
    }
    /**
     * 保存Long值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @param value        key对应的vaule
     */
    @JvmStatic
    fun putLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    /**
     * This tells an absent key from one that holds the default value.
     */
    @JvmStatic
    fun containsKey(key: String): Boolean {
        return mmkv.containsKey(key)
    }

    /**
     * 删除对应key的value值
     *
     * @param key           文件中的key值
     */
    @JvmStatic
    fun removeValue(key: String) {
        mmkv.removeValueForKey(key)
    }

    /**
     * 获取保存在配置文件中的Boolean值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @return mvkv中key对应的vaule值
     */
    @JvmStatic
    fun getBoolean(key: String): Boolean {
        // Java does not see Kotlin default parameters, so these single-argument overloads serve
        // Java callers.
        return getBoolean(key, false)
    }


    /**
     * 获取保存在配置文件中的Float值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @return mvkv中key对应的vaule值
     */
    @JvmStatic
    fun getFloat(key: String): Float {
        return getFloat(key, 0F)
    }
    /**
     * 获取保存在配置文件中的Int值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @return mvkv中key对应的vaule值
     */
    @JvmStatic
    fun getInt(key: String): Int {
        return getInt(key, 0)
    }


    /**
     * 获取保存在配置文件中的Long值
     *
     * mvkv
     *
     * @param key          文件中的字段key值
     * @return mvkv中key对应的vaule值
     */
    @JvmStatic
    fun getLong(key: String): Long {
        return getLong(key, 0L)
    }

    @JvmStatic
    fun getString(key: String): String? {
        return getString(key, null)
    }
}
