// Stand-in for GSYVideoPlayer's progress listener (com.shuyu.gsyvideoplayer.listener).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    /**
     * @param progress        played part in percent (0..100)
     * @param secProgress     buffered part in percent (0..100)
     * @param currentPosition position in milliseconds
     * @param duration        duration in milliseconds
     */
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
