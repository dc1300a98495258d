/*
 * Giphy status metadata; status is 0 when not given at construction.
 */
package cool.timo.android.inner.network

data class GiphyMeta(
        val msg:String?,
        val status:Int = 0,
        val response_id:String?
)
