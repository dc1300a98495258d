// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer.utils): the process-wide
// render type and show (scaling) type that every player reads when it lays out its video.
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {

    /** Fit the whole video inside the view, keeping its aspect ratio. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Fill the view, keeping the aspect ratio and cropping what does not fit. */
    public static final int SCREEN_TYPE_FULL = 4;

    /** The video is drawn on a TextureView. */
    public static final int TEXTURE = 0;

    private static int showType = SCREEN_TYPE_DEFAULT;
    private static int renderType = TEXTURE;

    private GSYVideoType() {
    }

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getRenderType() {
        return renderType;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }
}
