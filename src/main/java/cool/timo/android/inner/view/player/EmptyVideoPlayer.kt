/*
 * Video player view built on the library's standard player, with its own layout and tap handling.
 * The gesture detector turns confirmed single taps into a retry or a play/pause toggle and passes
 * double taps to an optional callback. The click handler ignores the surface container, so those
 * taps are not handled there as well.
 */
package cool.timo.android.inner.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import cool.timo.android.R

class EmptyVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : StandardGSYVideoPlayer(context, attrs) {

    /**
     * Runs on each double tap. When it is null, the double tap is still consumed but nothing
     * happens.
     */
    var onDoubleTapListener: (() -> Unit)? = null

    init {
        gestureDetector.setOnDoubleTapListener(object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                onDoubleTapListener?.invoke()
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // In the error state a tap prepares the video again; in any other state it acts
                // like pressing the start icon.
                if (mCurrentState == CURRENT_STATE_ERROR) {
                    prepareVideo()
                } else {
                    clickStartIcon()
                }
                return true
            }
        })
    }

    override fun getLayoutId() = R.layout.layout_empty_video_player

    override fun updateStartImage() {
        // The start icon is visible only while paused and hidden in every other state.
        mStartButton.visibility =
            if (mCurrentState == CURRENT_STATE_PAUSE) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        val id = v.id

        if (id == R.id.surface_container) {
            return
        }
        super.onClick(v)
    }

    override fun clearCurrentCache() {
        // Failures while clearing the cache are printed and not passed on to the caller.
        try {
            super.clearCurrentCache()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
