/*
 * One GIF result with its type, id, url, title and renditions.
 */
package cool.timo.android.inner.network

data class GifData(
        val type: String?, val id: String?, val url: String?, val title: String?, val images: GifImages?)
