package cool.timo.android.inner.utils

import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

/**
 * One shared Gson instance. Null JSON gives null, and malformed JSON throws JsonSyntaxException to
 * the caller.
 */
object GsonConverter {

    private val gson = Gson()

    /**
     * A null object gives the text "null".
     */
    @JvmStatic
    fun toJson(obj: Any?): String {
        return gson.toJson(obj)
    }

    @JvmStatic
    fun <T> fromJson(json: String?, classOfT: Class<T>): T {
        return gson.fromJson(json, classOfT)
    }

    /**
     * For generic targets, e.g. a Gson TypeToken's type.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, typeOfT: Type): T {
        return gson.fromJson(json, typeOfT)
    }
}
