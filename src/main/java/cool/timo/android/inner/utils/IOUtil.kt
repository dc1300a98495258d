package cool.timo.android.inner.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.JvmStatic

/**
 * Files under the app's own storage for picked and generated media.
 */
object IOUtil {

    /**
     * Since Android Q a content uri has no readable path, so its bytes are copied to a file in the
     * app's cache. A file uri is returned as its file. Null when the copy fails.
     */
    @JvmStatic
    fun uriToFileApiQ(context: Context, uri: Uri): File? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path?.let { File(it) }
        }
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return null
        }
        val resolver = context.contentResolver
        var displayName: String? = null
        try {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) {
                        displayName = cursor.getString(index)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The time prefix keeps two picks with the same display name apart.
        val name = System.currentTimeMillis().toString() + "_" +
            (displayName?.replace('/', '_') ?: uri.lastPathSegment?.replace('/', '_') ?: "file")
        val dir = File(context.externalCacheDir ?: context.cacheDir, "uri_files")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, name)
        return try {
            val input = resolver.openInputStream(uri) ?: return null
            input.use { ins ->
                FileOutputStream(file).use { out -> ins.copyTo(out) }
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            null
        }
    }

    /**
     * Directory for compressed videos, created if missing.
     */
    @JvmStatic
    fun getVideoFile(context: Context): File {
        return appDir(context, "video")
    }

    /**
     * Directory for generated images such as video covers, created if missing.
     */
    @JvmStatic
    fun getImageFile(context: Context): File {
        return appDir(context, "image")
    }

    private fun appDir(context: Context, name: String): File {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, name)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * Writes the bitmap as a JPEG at quality 90. False when the file cannot be written.
     */
    @JvmStatic
    fun compressSaveBitmap(bitmap: Bitmap, file: File): Boolean {
        return try {
            file.parentFile?.let { if (!it.exists()) it.mkdirs() }
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
