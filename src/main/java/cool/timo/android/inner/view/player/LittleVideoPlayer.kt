/*
 * Compact video player whose total-time text shows a countdown of the time remaining. The base
 * class's visibility updates may not hide the thumbnail, so this player hides it itself once a
 * surface exists. Clicks on the start icon, surface or thumbnail become a click on the whole view,
 * which reaches the OnClickListener set on the player. Double-tap handling and the auto-hide timer
 * for the controls are disabled. The caller supplies the video length through setTime; it is shown
 * before playback and again on completion.
 */
package cool.timo.android.inner.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.ImageView

import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import cool.timo.android.R
import cool.timo.android.inner.utils.DurationUtils

class LittleVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : StandardGSYVideoPlayer(context, attrs) {
    /**
     * Video length given to setTime. It is shown again when playback completes.
     */
    var videoTime: Long = 0
    /**
     * Assigned in init, after the base class has inflated the layout.
     */
    lateinit var imgThumb: ImageView
    override fun init(context: Context) {
        super.init(context)

        imgThumb = findViewById(R.id.img_thumb)
    }

    override fun getLayoutId() = R.layout.layout_little_player

    override fun onClick(v: View) {
        val id = v.id

        // performClick sends these taps to the player's own click listener instead of the
        // library's play/pause handling.
        if (id == R.id.start || id == R.id.surface_container || id == R.id.thumb) {
            performClick()
        } else {
            super.onClick(v)
        }
    }

    /**
     * Left empty, so double taps do nothing.
     */
    override fun touchDoubleUp(e: MotionEvent?) {

    }

    override fun onSurfaceUpdated(surface: Surface?) {
        super.onSurfaceUpdated(surface)
        // The thumbnail is hidden by setting it directly, because setViewShowState refuses to hide
        // it.
        if (mThumbImageViewLayout?.visibility == View.VISIBLE) {
            mThumbImageViewLayout?.visibility = View.GONE
        }
    }

    override fun startDismissControlViewTimer() {

    }

    override fun setViewShowState(view: View?, visibility: Int) {
        // The thumbnail layout may only be shown, never hidden, through this path
        if (view == mThumbImageViewLayout) {
            if (visibility != View.VISIBLE) {
                // Returning here drops the change, so the thumbnail stays visible until
                // onSurfaceAvailable or onSurfaceUpdated sets it to GONE directly.
                return
            }
        }
        super.setViewShowState(view, visibility)
    }

    override fun onSurfaceAvailable(surface: Surface) {
        super.onSurfaceAvailable(surface)
        // With any renderer other than TEXTURE, the thumbnail is hidden as soon as the surface is
        // available. With TEXTURE it stays until onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout!!.visibility == View.VISIBLE) {
                mThumbImageViewLayout!!.visibility = View.GONE
            }
        }
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()

        // On completion the full length replaces the countdown, which would otherwise have reached
        // zero.
        mTotalTimeTextView.text = DurationUtils.stringForTime(videoTime)
    }

    override fun updateStartImage() {
        // Hidden while playing or while the loading spinner is visible; shown in every other
        // state.
        val show = mCurrentState != CURRENT_STATE_PLAYING && mLoadingProgressBar.visibility != View.VISIBLE

        mStartButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the base update without calling super, so only the listener and the countdown text
     * change. For example, totalTime 90000 and currentTime 30000 show the string for 60000.
     */
    override fun setProgressAndTime(
        progress: Long,
        secProgress: Long,
        currentTime: Long,
        totalTime: Long,
        forceChange: Boolean
    ) {
        // Progress reaches the listener only while playing.
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime)
        }

        // Show the remaining time
        mTotalTimeTextView.text = DurationUtils.stringForTime(totalTime - currentTime)
    }

    fun setTime(time: Long) {
        videoTime = time

        mTotalTimeTextView.text = DurationUtils.stringForTime(videoTime)
    }

    override fun clearCurrentCache() {
        try {
            super.clearCurrentCache()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
