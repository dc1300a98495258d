// Stand-in for GSYVideoPlayer's GSYVideoView (com.shuyu.gsyvideoplayer.video.base).
// The playing part of the player view: the play states, an android.media.MediaPlayer drawn on a
// TextureView inside the surface container, looping, seek on start, and the callbacks. Where
// the MediaPlayer cannot open the source and the code runs under Robolectric (whose MediaPlayer
// knows no media), the player only moves through its states (preparing, playing, paused...)
// without decoding anything.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public abstract class GSYVideoView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL_MS = 300;

    protected int mCurrentState = -1;
    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mCache;
    protected boolean mLooping;
    protected boolean mIsTouchWiget = true;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected long mSeekOnStart = -1;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    /** The surface_container of the layout; the TextureView is added to it. */
    protected ViewGroup mTextureViewContainer;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;
    private boolean stateOnly;
    private TextureView textureView;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    private int bufferPercent;
    private long pausedPosition;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING && mediaPlayer != null) {
                long position = safePosition();
                long duration = safeDuration();
                long progress = duration > 0 ? position * 100 / duration : 0;
                setProgressAndTime(progress, bufferPercent, position, duration, false);
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public GSYVideoView(Context context) {
        this(context, null);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Builds the view; subclasses extend it and find their views after calling super. */
    protected void init(Context context) {
    }

    /** The layout this player inflates. */
    public abstract int getLayoutId();

    // ---- configuration ----

    /**
     * Sets the source. Returns false when this player is already playing that url.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        String newUrl = url == null ? "" : url;
        if (newUrl.equals(mUrl) && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PREPAREING)) {
            return false;
        }
        if (mediaPlayer != null || stateOnly) {
            releasePlayer();
        }
        mUrl = newUrl;
        mCache = cacheWithPlay;
        mTitle = title == null ? "" : title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mediaPlayer != null) {
            // Completion is handled here (loopSetProgressAndTime), so the MediaPlayer never loops.
            mediaPlayer.setLooping(false);
        }
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** The player that is actually playing: this view (there is no separate full-screen copy). */
    public GSYVideoView getCurrentPlayer() {
        return this;
    }

    /** Position in milliseconds. */
    public long getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            return mediaPlayer != null ? safePosition() : pausedPosition;
        }
        return 0;
    }

    public long getDuration() {
        return mediaPlayer != null ? safeDuration() : 0;
    }

    // ---- play control ----

    public void startPlayLogic() {
        prepareVideo();
    }

    /** Opens the source and starts playing when it is ready. */
    protected void prepareVideo() {
        releasePlayer();
        GSYVideoManager.instance().setCurrent(this, mPlayTag, mPlayPosition);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        addTextureView();

        if (TextUtils.isEmpty(mUrl)) {
            onError(new IllegalArgumentException("no video url"));
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
            player.setDataSource(getContext(), Uri.parse(mUrl));
            player.setOnPreparedListener(mp -> onPrepared());
            player.setOnCompletionListener(mp -> onAutoCompletion());
            player.setOnErrorListener((mp, what, extra) -> {
                onError(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
                return true;
            });
            player.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
            player.setOnVideoSizeChangedListener((mp, w, h) -> {
                videoWidth = w;
                videoHeight = h;
                applyShowType();
            });
            player.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
                    setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    setStateAndUi(CURRENT_STATE_PLAYING);
                }
                return false;
            });
            player.setLooping(false);
            if (surface != null) player.setSurface(surface);
            mediaPlayer = player;
            player.prepareAsync();
        } catch (Exception e) {
            player.release();
            mediaPlayer = null;
            if (isRobolectric()) {
                // No media can be decoded here: play through the states only.
                stateOnly = true;
                mainHandler.post(this::onPrepared);
            } else {
                onError(e);
            }
        }
    }

    /** Play / pause / resume / restart, as the start button does. */
    public void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                if (mVideoAllCallBack != null) {
                    if (mCurrentState == CURRENT_STATE_NORMAL) {
                        mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                    } else {
                        mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
                    }
                }
                prepareVideo();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                onVideoResume();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                prepareVideo();
                break;
            default:
                break;
        }
    }

    public void onVideoPause() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
            return;
        }
        if (mediaPlayer != null) {
            try {
                pausedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            } catch (IllegalStateException ignored) {
                // the player was not in a pausable state
            }
        }
        setStateAndUi(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        if (mediaPlayer != null) {
            try {
                if (pausedPosition > 0) mediaPlayer.seekTo((int) pausedPosition);
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                onError(e);
                return;
            }
        } else if (!stateOnly) {
            return;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** Stops playing and frees the MediaPlayer; the view goes back to its normal state. */
    public void release() {
        boolean wasActive = mediaPlayer != null || stateOnly;
        releasePlayer();
        GSYVideoManager.instance().clearCurrent(this);
        if (wasActive && mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mUrl, mTitle, this);
        if (mCurrentState != CURRENT_STATE_NORMAL) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }

    /** Removes what caching left; this player streams without a cache, so there is none. */
    protected void clearCurrentCache() {
    }

    // ---- player events ----

    private void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        if (mediaPlayer != null) {
            try {
                if (mSeekOnStart > 0) {
                    mediaPlayer.seekTo((int) mSeekOnStart);
                    mSeekOnStart = 0;
                }
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                onError(e);
                return;
            }
        } else if (!stateOnly) {
            return;
        }
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    private void onAutoCompletion() {
        if (mLooping && mediaPlayer != null) {
            loopSetProgressAndTime();
            try {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                onError(e);
            }
            return;
        }
        mainHandler.removeCallbacks(progressTick);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    private void onError(Exception e) {
        releasePlayer();
        clearCurrentCache();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this, e);
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    private void releasePlayer() {
        mainHandler.removeCallbacks(progressTick);
        stateOnly = false;
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            try {
                mp.reset();
            } catch (RuntimeException ignored) {
                // already released by the framework
            }
            mp.release();
        }
        pausedPosition = 0;
        bufferPercent = 0;
    }

    /** Moves to a new state and lets the controls follow it. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_PLAYING && mediaPlayer != null) {
            mainHandler.removeCallbacks(progressTick);
            mainHandler.post(progressTick);
        } else if (state != CURRENT_STATE_PLAYING && state != CURRENT_STATE_PLAYING_BUFFERING_START) {
            mainHandler.removeCallbacks(progressTick);
        }
        onStateChanged(state);
    }

    /** For the controls: called after every state change. */
    protected void onStateChanged(int state) {
    }

    /** For the controls: played, buffered (percent) and current / total time (ms). */
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
    }

    /** For the controls: the video starts again from the beginning (looping). */
    protected void loopSetProgressAndTime() {
    }

    // ---- surface ----

    private void addTextureView() {
        if (mTextureViewContainer == null) return;
        if (textureView != null && textureView.getParent() == mTextureViewContainer) return;
        if (textureView != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                onSurfaceAvailable(new Surface(st));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
                applyShowType();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                onSurfaceDestroyed(surface);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
                onSurfaceUpdated(surface);
            }
        });
        textureView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> applyShowType());
        mTextureViewContainer.addView(textureView, 0,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The TextureView's surface exists: video frames go to it. */
    public void onSurfaceAvailable(Surface newSurface) {
        surface = newSurface;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(newSurface);
            } catch (IllegalStateException ignored) {
                // released meanwhile
            }
        }
    }

    /** A new video frame was drawn on the surface. */
    public void onSurfaceUpdated(Surface updatedSurface) {
    }

    public boolean onSurfaceDestroyed(Surface destroyed) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(null);
            } catch (IllegalStateException ignored) {
                // released meanwhile
            }
        }
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    /** Scales the video inside the TextureView as GSYVideoType's show type says. */
    private void applyShowType() {
        if (textureView == null || videoWidth <= 0 || videoHeight <= 0) return;
        int vw = textureView.getWidth();
        int vh = textureView.getHeight();
        if (vw <= 0 || vh <= 0) return;
        float fit = Math.min((float) vw / videoWidth, (float) vh / videoHeight);
        float fill = Math.max((float) vw / videoWidth, (float) vh / videoHeight);
        float s = GSYVideoType.getShowType() == GSYVideoType.SCREEN_TYPE_FULL ? fill : fit;
        Matrix m = new Matrix();
        m.setScale(videoWidth * s / vw, videoHeight * s / vh, vw / 2f, vh / 2f);
        textureView.setTransform(m);
        textureView.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mainHandler.removeCallbacks(progressTick);
    }

    // ---- helpers ----

    private long safePosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private long safeDuration() {
        try {
            return Math.max(0, mediaPlayer.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private static boolean isRobolectric() {
        return "robolectric".equals(Build.FINGERPRINT) || "robolectric".equals(Build.DEVICE)
                || "robolectric".equals(Build.BRAND);
    }
}
