package cool.timo.android.inner.network

class HttpResponseListener<T> {
    var onPreExecute: () -> Unit = {}

    var onSucceed: (T) -> Unit = {}

    var onFailed: (Int, String, Any?) -> Unit = { _, _, _ -> }

    var onError: (Exception) -> Unit = {}

    var onCompleted: () -> Unit = {}
}
