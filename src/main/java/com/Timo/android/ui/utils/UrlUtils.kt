package com.Timo.android.ui.utils

import android.net.Uri
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.DeviceUtil

/**
 * Query-string helpers for the app's web pages. Parameters are passed as ready "key=value" text,
 * several joined with "&".
 */
object UrlUtils {

    /**
     * Appends the app's default parameters: userId (only while logged in) and locale, the device
     * language. A null or empty url is returned as it is.
     */
    fun getAppendUri(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return url
        }
        val params = StringBuilder()
        if (CurrentUserHelper.isLogin()) {
            params.append("userId=").append(CurrentUserHelper.getCurrentUserId()).append('&')
        }
        params.append("locale=").append(Uri.encode(DeviceUtil.getDeviceLanguage()))
        return appendUri(url, params.toString())
    }

    /**
     * The default parameters of getAppendUri, then these.
     */
    fun getAppendUriWidthParams(url: String?, params: String?): String? {
        return appendUri(getAppendUri(url), params)
    }

    /**
     * Adds params to the query, before any "#fragment": "a.com/p" gives "a.com/p?x=1",
     * "a.com/p?y=2#top" gives "a.com/p?y=2&x=1#top". A null or empty url or params changes
     * nothing.
     */
    fun appendUri(url: String?, params: String?): String? {
        if (url.isNullOrEmpty() || params.isNullOrEmpty()) {
            return url
        }
        val hashIndex = url.indexOf('#')
        val base = if (hashIndex >= 0) url.substring(0, hashIndex) else url
        val fragment = if (hashIndex >= 0) url.substring(hashIndex) else ""
        val separator = when {
            !base.contains('?') -> "?"
            base.endsWith("?") || base.endsWith("&") -> ""
            else -> "&"
        }
        return base + separator + params + fragment
    }

    /**
     * The decoded value of the first key parameter, or null when the url is null, has no such
     * parameter, or cannot carry a query.
     */
    fun getQueryParameter(url: String?, key: String): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        return try {
            Uri.parse(url).getQueryParameter(key)
        } catch (e: Exception) {
            null
        }
    }
}
