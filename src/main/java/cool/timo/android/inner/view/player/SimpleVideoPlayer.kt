/*
 * Video player with its own progress bar that mirrors the playback position, and text views for
 * both total and current time. Progress updates skip the base implementation and write to the
 * listener, the bar and the two text views. Loop and reset clear the bar after the base logic
 * runs. The start icon shows only while paused, the controls never auto-hide, double taps do
 * nothing, and a tap on the surface toggles playback unless an error occurred.
 */
package cool.timo.android.inner.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import cool.timo.android.R
import cool.timo.android.inner.utils.DurationUtils

class SimpleVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : StandardGSYVideoPlayer(context, attrs) {

    /**
     * Bound in init after the layout is inflated. setProgressAndTime and the reset methods read
     * it.
     */
    private lateinit var progressBar: ProgressBar

    override fun init(context: Context) {
        super.init(context)

        progressBar = findViewById(R.id.progress_bar)
    }

    override fun getLayoutId() = R.layout.layout_simple_video_player

    override fun startDismissControlViewTimer() {

    }

    override fun updateStartImage() {
        mStartButton.visibility =
            if (mCurrentState == CURRENT_STATE_PAUSE) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        super.onClick(v)

        // Runs after the base click handling. In the error state the tap is left to the base class
        // alone.
        if (v.id == R.id.surface_container && mCurrentState != CURRENT_STATE_ERROR) {
            clickStartIcon()
        }
    }

    override fun touchDoubleUp(e: MotionEvent?) {

    }

    override fun setProgressAndTime(
        progress: Long,
        secProgress: Long,
        currentTime: Long,
        totalTime: Long,
        forceChange: Boolean
    ) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime)
        }

        // Both times are narrowed to Int, so the bar uses the same units as the times passed in.
        // For example, totalTime 120000 and currentTime 30000 fill it to a quarter.
        progressBar.max = totalTime.toInt()
        progressBar.progress = currentTime.toInt()

        mTotalTimeTextView.text = DurationUtils.stringForTime(totalTime)
        mCurrentTimeTextView.text = DurationUtils.stringForTime(currentTime)
    }

    override fun loopSetProgressAndTime() {
        super.loopSetProgressAndTime()

        // The bar is private to this class, so the base method cannot clear it; it is zeroed here.
        progressBar.progress = 0
    }

    override fun resetProgressAndTime() {
        super.resetProgressAndTime()

        // Same reason as in loopSetProgressAndTime: the base reset does not reach this bar.
        progressBar.progress = 0
    }

    override fun clearCurrentCache() {
        // Exceptions from the base cache clearing are printed and not rethrown.
        try {
            super.clearCurrentCache()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
