package cool.timo.android.inner.network

import com.squareup.moshi.Json

/**
 * 接口响应
 */
data class ApiResponse<out T>(@Json(name = "status") val status: Int?, @Json(name = "state") val state: String?, @Json(name = "msg") val msg: String?, @Json(name = "data") val data: T) {

    /**
     * 判断是否成功
     *
     * @return true表示成功，false表示失败
     */
    val isSucceed: Boolean
        get() = status != null && status == 0
}
