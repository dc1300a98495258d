// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): the process-wide
// record of the one player that is playing. A player that starts preparing becomes the current
// one, and the previous current player is released, so only one video plays at a time.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYVideoView current;
    private String playTag = "";
    private int playPosition = -22;

    public static synchronized GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Tag of the current player; "" when none has played. */
    public String getPlayTag() {
        return playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    /** Pauses the current player, if it is playing. */
    public static void onPause() {
        GSYVideoView view = INSTANCE.current;
        if (view != null) view.onVideoPause();
    }

    /** Resumes the current player, if it is paused. */
    public static void onResume() {
        GSYVideoView view = INSTANCE.current;
        if (view != null) view.onVideoResume();
    }

    /** Releases the current player and forgets it. */
    public static void releaseAllVideos() {
        GSYVideoView view = INSTANCE.current;
        if (view != null) {
            view.release();
        }
        INSTANCE.current = null;
        INSTANCE.playTag = "";
        INSTANCE.playPosition = -22;
    }

    /** Called by a player that starts preparing. */
    public void setCurrent(GSYVideoView view, String tag, int position) {
        GSYVideoView previous = current;
        current = view;
        playTag = tag == null ? "" : tag;
        playPosition = position;
        if (previous != null && previous != view) {
            previous.release();
        }
    }

    /** Called by a player that releases itself. */
    public void clearCurrent(GSYVideoView view) {
        if (current == view) {
            current = null;
        }
    }

    public GSYVideoView getCurrent() {
        return current;
    }
}
