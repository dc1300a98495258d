/*
 * Generic envelope for a Giphy reply: payload, paging info and status metadata.
 */
package cool.timo.android.inner.network

data class GiphyApiResponse<T>(
        val data:T?,
        val pagination: GiphyPagination?,
        val meta: GiphyMeta?
)
