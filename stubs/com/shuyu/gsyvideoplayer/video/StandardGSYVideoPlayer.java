// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video).
// The controls part of the player view: it inflates getLayoutId() into itself, finds the
// library's views in it by their id names (start, surface_container, thumb, total, current,
// loading), shows and hides them as the play state changes, and writes the play time.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StandardGSYVideoPlayer extends GSYVideoView implements View.OnClickListener {

    private static final long DISMISS_CONTROL_MS = 2500;

    protected View mStartButton;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mLoadingProgressBar;
    protected TextView mTotalTimeTextView;
    protected TextView mCurrentTimeTextView;
    protected GestureDetector gestureDetector;

    /** Created on first use: init runs from the base constructor, before field initializers. */
    private Runnable dismissControl;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
            // Views are found by their id's resource entry name, not by the library's generated
            // R.id values, so a custom layout only needs ids named start, surface_container,
            // thumb, loading, total and current. The first view met with a name wins, and a view
            // of the wrong type leaves its field null.
            Map<String, View> views = viewsByIdName(this);
            mStartButton = views.get("start");
            View container = views.get("surface_container");
            mTextureViewContainer = container instanceof ViewGroup ? (ViewGroup) container : null;
            View thumb = views.get("thumb");
            mThumbImageViewLayout = thumb instanceof RelativeLayout ? (RelativeLayout) thumb : null;
            mLoadingProgressBar = views.get("loading");
            View total = views.get("total");
            mTotalTimeTextView = total instanceof TextView ? (TextView) total : null;
            View current = views.get("current");
            mCurrentTimeTextView = current instanceof TextView ? (TextView) current : null;
        } else {
            buildDefaultViews(context);
        }

        gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return super.onDoubleTap(e);
            }
        });

        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mThumbImageViewLayout != null) mThumbImageViewLayout.setOnClickListener(this);
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mTextureViewContainer.setOnTouchListener((v, event) -> {
                gestureDetector.onTouchEvent(event);
                return false;
            });
        }
        // Only the state is set here: subclasses are not constructed yet, so no UI hook runs until
        // setUp or play.
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    /** The layout to inflate; 0 builds the default controls in code. */
    @Override
    public int getLayoutId() {
        // The library's standard player returns its own bundled layout here; this stub returns 0,
        // so a subclass that does not override it gets the controls from buildDefaultViews.
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mThumbImageViewLayout) {
            if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartThumb(mUrl, mTitle, this);
                prepareVideo();
            }
        } else if (v == mTextureViewContainer) {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
            // A blank tap while playing brings back only the start button and restarts its hide
            // timer, whereas the library's standard player toggles its whole set of controls on
            // this click.
            if (mCurrentState == CURRENT_STATE_PLAYING && mStartButton != null) {
                setViewShowState(mStartButton, View.VISIBLE);
                updateStartImage();
                startDismissControlViewTimer();
            }
        }
    }

    /** A double tap on the video: play / pause. */
    protected void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    @Override
    protected void onStateChanged(int state) {
        cancelDismissControlViewTimer();
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
        if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR) {
            resetProgressAndTime();
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToError() {
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        updateStartImage();
    }

    /** Shows the start button's play or pause look; the button is selected while playing. */
    protected void updateStartImage() {
        if (mStartButton != null) {
            mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Hides the start button a while after playing starts. */
    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        if (dismissControl == null) {
            dismissControl = () -> {
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    setViewShowState(mStartButton, View.INVISIBLE);
                }
            };
        }
        mainHandler.postDelayed(dismissControl, DISMISS_CONTROL_MS);
    }

    protected void cancelDismissControlViewTimer() {
        if (dismissControl != null) mainHandler.removeCallbacks(dismissControl);
    }

    @Override
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        // This stub has no seek bar or bottom progress bar, so progress reaches only the listener
        // and the two time texts, while the library's player also moves its bars here.
        if (mTotalTimeTextView != null && totalTime > 0) {
            mTotalTimeTextView.setText(stringForTime(totalTime));
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(currentTime));
        }
    }

    @Override
    protected void loopSetProgressAndTime() {
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(0));
        }
    }

    protected void resetProgressAndTime() {
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(stringForTime(0));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelDismissControlViewTimer();
    }

    /** 65000 ms is "01:05"; an hour or more adds the hours, "1:00:05". */
    private static String stringForTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Every view under root that has an id, keyed by the id's resource entry name. */
    private static Map<String, View> viewsByIdName(ViewGroup root) {
        Map<String, View> out = new HashMap<>();
        collect(root, root.getResources(), out);
        return out;
    }

    private static void collect(View view, Resources res, Map<String, View> out) {
        int id = view.getId();
        if (id != View.NO_ID) {
            String name = null;
            try {
                name = res.getResourceEntryName(id);
            } catch (Resources.NotFoundException ignored) {
                // generated ids have no name
            }
            if (name != null && !out.containsKey(name)) out.put(name, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), res, out);
            }
        }
    }

    /** Controls for a player without a layout of its own. */
    private void buildDefaultViews(Context context) {
        // The library's player always inflates a layout, so this fallback exists only in the stub;
        // these views get no ids and are assigned to the fields directly instead of through
        // viewsByIdName.
        FrameLayout surfaceContainer = new FrameLayout(context);
        addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RelativeLayout thumb = new RelativeLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ProgressBar loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        TextView current = new TextView(context);
        addView(current, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.START));
        TextView total = new TextView(context);
        addView(total, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.END));
        mTextureViewContainer = surfaceContainer;
        mThumbImageViewLayout = thumb;
        mLoadingProgressBar = loading;
        mStartButton = start;
        mCurrentTimeTextView = current;
        mTotalTimeTextView = total;
    }
}
