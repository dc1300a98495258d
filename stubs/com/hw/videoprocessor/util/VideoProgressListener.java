// Stand-in for VideoProcessor's VideoProgressListener (com.hw.videoprocessor.util).
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    /** @param progress done part, 0..1 */
    void onProgress(float progress);
}
