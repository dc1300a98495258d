/*
 * Models a request's lifecycle as a sealed hierarchy: start and end markers, Success with data,
 * Failed with a server code and message, and Error wrapping an exception.
 */
package cool.timo.android.inner.network

import cool.timo.android.inner.utils.showErrorToast

sealed class ApiResult<out R> {
    /**
     * 准备执行
     */
    object PreExecute : ApiResult<Nothing>()

    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Failed(val errorCode: Int?, val errorMsg: String?, val obj: Any? = null) : ApiResult<Nothing>() {
        fun showErrorToast() {
            if (errorCode == ApiResultCode.FORBID_LOGIN
                || errorCode == ApiResultCode.FORBID_CREATE_ROOM
                || errorCode == ApiResultCode.FORBID_IN_ROOM
                || errorCode == ApiResultCode.FORBID_CHAT
            ) {
                return
            }

            // The fully qualified name calls the top-level helper, not this method recursively.
            cool.timo.android.inner.utils.showErrorToast(errorMsg)
        }

        fun toException() = RequestErrorException(this)
    }

    data class Error(val exception: Exception) : ApiResult<Nothing>()

    /**
     * 执行完成
     */
    object Completed : ApiResult<Nothing>()
}
