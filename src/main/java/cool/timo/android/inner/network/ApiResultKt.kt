/*
 * Treats unknown-host and connect exceptions as network errors, both inside ApiResult.Error and on
 * raw exceptions.
 */
@file:JvmName("ApiResultKt")

package cool.timo.android.inner.network

import java.net.ConnectException
import java.net.UnknownHostException

fun ApiResult.Error.isNetworkError(): Boolean {
    return exception is UnknownHostException || exception is ConnectException
}

fun Exception.isNetworkError(): Boolean {
    return this is UnknownHostException || this is ConnectException
}
