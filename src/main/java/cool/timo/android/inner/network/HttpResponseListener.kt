/*
 * Holds five replaceable callbacks, each defaulting to a no-op, so a caller can set only the hooks
 * it needs and leave the rest silent.
 */
package cool.timo.android.inner.network

class HttpResponseListener<T> {
    var onPreExecute: () -> Unit = {}
        /**
         * Each property setter gets a JVM name of assignOnX because the generated setOnX would
         * have the same JVM signature as the matching setOnX function below.
         */
        @JvmName("assignOnPreExecute") set

    var onSucceed: (T) -> Unit = {}
        @JvmName("assignOnSucceed") set

    var onFailed: (Int, String, Any?) -> Unit = { _, _, _ -> }
        @JvmName("assignOnFailed") set

    var onError: (Exception) -> Unit = {}
        @JvmName("assignOnError") set

    var onCompleted: () -> Unit = {}
        @JvmName("assignOnCompleted") set

    // The callers fill the listener in with setOnSucceed { } and the like.
    fun setOnPreExecute(block: () -> Unit) { onPreExecute = block }
    fun setOnSucceed(block: (T) -> Unit) { onSucceed = block }
    fun setOnFailed(block: (Int, String, Any?) -> Unit) { onFailed = block }
    fun setOnError(block: (Exception) -> Unit) { onError = block }
    fun setOnCompleted(block: () -> Unit) { onCompleted = block }
}
