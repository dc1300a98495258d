/*
 * Retrofit interface for the GIF service's trending and search endpoints; both are suspend calls
 * that send the api key as a query parameter and return one page of GifData, sized by limit and
 * placed by offset.
 */
package cool.timo.android.inner.network

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The GIF search: trending and search pages of [GifData].
 */
interface GiphyApiService {

    @GET("v1/gifs/trending")
    suspend fun fetchTrendingGifs(
        @Query("api_key") apiKey: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): GiphyApiResponse<List<GifData>>

    @GET("v1/gifs/search")
    suspend fun searchGifs(
        @Query("api_key") apiKey: String,
        @Query("q") query: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): GiphyApiResponse<List<GifData>>
}
