/*
 * Re-encodes a local video at a lower bitrate and checks the result before reporting it.
 * composeLocalVideo reads the source bitrate and duration, runs VideoProcessor with a progress
 * listener, and then compares the output duration with the input. It reports to the caller through
 * onResult or onError on the Callback.
 */
package cool.timo.android.inner.utils

import android.media.MediaMetadataRetriever

import com.hw.videoprocessor.VideoProcessor
import com.hw.videoprocessor.util.VideoProgressListener

import cool.timo.android.TimoApplication

import kotlin.math.abs

object VideoUtils {

    /**
     * All methods have empty defaults, so a caller overrides only the events it needs.
     */
    interface Callback {
        fun onProgress(progress: Int) {}
        fun onResult(outPath: String) {}
        fun onError(error: Throwable) {}
    }

    fun composeLocalVideo(inputPath: String, outputPath: String, callback: Callback) {
        try {
            val media = MediaMetadataRetriever()
            media.setDataSource(inputPath)
            val maxBitrate = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!.toInt()
            val duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
            media.release()
            // The target bitrate is 80% of the source; for example, 5,000,000 bps becomes
            // 4,000,000.
            VideoProcessor.processor(TimoApplication.context)
                .input(inputPath).output(outputPath)
                .bitrate((maxBitrate * 0.8f).toInt())
                .progressListener(object : VideoProgressListener {
                    var lastProgress = -1
                    override fun onProgress(progress: Float) {
                        val i = (progress * 100).toInt()
                        // Only changes in the whole percent are forwarded: 0.421 and 0.428 both
                        // give 42 and produce a single call.
                        if (i != this.lastProgress) {
                            this.lastProgress = i
                            callback.onProgress(lastProgress)
                        }
                    }
                })
                .process()

            // The output is rejected when its duration differs from the input by a second or more
            val outMedia = MediaMetadataRetriever()
            outMedia.setDataSource(outputPath)
            val outDuration = outMedia.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
            outMedia.release()
            // For an input of 10,000 ms, an output of 10,999 ms is accepted and one of 11,000 ms
            // is rejected.
            if (abs(outDuration - duration) >= 1000) {
                callback.onError(IllegalStateException("duration not equals"))
            } else {
                callback.onResult(outputPath)
            }
        } catch (e: Exception) {
            // Missing metadata makes a !! throw, which ends up here as onError like any other
            // exception.
            callback.onError(e)
        }
    }

}
