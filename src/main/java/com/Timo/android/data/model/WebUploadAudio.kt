package com.Timo.android.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An audio recording handed back to a web page: where it was uploaded and how long it plays, in
 * milliseconds.
 */
@Parcelize
data class WebUploadAudio(
    val url: String? = null,
    val duration: Long? = null
) : Parcelable
