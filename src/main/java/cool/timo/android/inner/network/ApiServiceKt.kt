/*
 * Declares a header-name constant, visible from Java as ApiServiceKt.
 */
@file:JvmName("ApiServiceKt")

package cool.timo.android.inner.network

const val HEADER_IGNORE_NETWORK_ERROR = "ignoreNetworkError"
