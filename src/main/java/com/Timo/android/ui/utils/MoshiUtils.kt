package com.Timo.android.ui.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

/**
 * The app's Moshi. Kotlin classes are read and written through kotlin-reflect, since no model has
 * a generated adapter.
 */
object MoshiUtils {

    val moshiBuild: Moshi = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory())
        .build()

    /**
     * Null for the JSON literal null; malformed JSON throws.
     */
    fun <T> fromJson(json: String, clazz: Class<T>): T? {
        return moshiBuild.adapter(clazz).fromJson(json)
    }

    fun <T> fromJson(json: String, type: Type): T? {
        return moshiBuild.adapter<T>(type).fromJson(json)
    }

    /**
     * Written by the runtime class of the value: maps as objects, collections as arrays, null as
     * "null".
     */
    fun toJson(obj: Any?): String {
        return moshiBuild.adapter(Any::class.java).toJson(obj)
    }
}

fun Any?.toJson(): String = MoshiUtils.toJson(this)
