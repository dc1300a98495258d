/*
 * Minimum gap in milliseconds that FastClickHelper requires between accepted clicks.
 */
package cool.timo.android.inner.utils

const val CLICK_INTERVAL = 1000
