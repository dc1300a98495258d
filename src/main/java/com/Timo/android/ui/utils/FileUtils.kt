package com.Timo.android.ui.utils

import android.content.Context
import android.net.Uri
import cool.timo.android.TimoApplication
import cool.timo.android.inner.utils.IOUtil
import java.io.File

object FileUtils {

    /**
     * The file behind a picked uri. A content uri is copied into the app's cache first, so the
     * result always lies under a path the app's FileProvider serves. Null for a null uri or when
     * the content cannot be read.
     */
    fun getFile(context: Context, uri: Uri?): File? {
        if (uri == null) {
            return null
        }
        return IOUtil.uriToFileApiQ(context, uri)
    }

    /**
     * The app-specific directory of this type (e.g. Environment.DIRECTORY_PICTURES) on external
     * storage, or under internal files when that is unavailable; created if missing.
     */
    fun getAppDataFiles(type: String): File {
        val context = TimoApplication.context
        val dir = context.getExternalFilesDir(type) ?: File(context.filesDir, type)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
