/*
 * Giphy paging counters: offset, total_count and count, each possibly null.
 */
package cool.timo.android.inner.network

data class GiphyPagination(
        val offset:Int?,
        val total_count:Int?,
        val count:Int?
)
