/*
 * Shows a frame image for an avatar, loaded from a URL through Fresco, and hides itself when the
 * URL is null or empty. setAvatarFrameUrl plays any animation in a loop without end.
 * setPlayOnceAvatarFrameUrl attaches PlayOnceControllerListener instead. That listener follows the
 * frame numbers of an AnimatedDrawable2, stops it after one full pass, and then runs a callback
 * that hides the view.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.imagepipeline.image.ImageInfo

class AvatarBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : SimpleDraweeView(context, attrs, defStyle, defStyleRes) {

    fun setAvatarFrameUrl(url: String?) {
        // Exceptions from building or setting the controller are only printed, so this method
        // never throws them to the caller.
        try {
            if (url.isNullOrEmpty()) {
                // INVISIBLE rather than GONE keeps the view's layout space, so nearby views do not
                // shift when the frame comes and goes.
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(true)
                    .build()
                setController(controller)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 动画只播放一次，播放结束后隐藏
     */
    fun setPlayOnceAvatarFrameUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            visibility = View.INVISIBLE
        } else {
            visibility = View.VISIBLE
            controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(controller)
                .setAutoPlayAnimations(true)
                .setControllerListener(PlayOnceControllerListener {
                    // Runs once, when the listener detects the end of the first loop.
                    visibility = View.INVISIBLE
                })
                .build()
        }
    }

    class PlayOnceControllerListener(
        private var onStopListener: (() -> Unit)? = null
    ) : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            // Only an AnimatedDrawable2 gets the listener, so a still image or another kind of
            // animatable stays visible.
            if (animatable is AnimatedDrawable2) {
                val frameCount = animatable.frameCount
                animatable.setAnimationListener(object : BaseAnimationListener() {
                    var lastFrame = 0

                    override fun onAnimationStart(
                        drawable: AnimatedDrawable2
                    ) {
                        lastFrame = -1
                    }

                    // Example with frames 0,1,2 and then 0 again: lastFrame goes from -1 to 0, 1
                    // and 2, then 2 > 0 stops playback. With a single frame, the first callback
                    // stores 0, and the next one meets lastFrame == 0 with frameCount <= 1 and
                    // stops.
                    override fun onAnimationFrame(
                        drawable: AnimatedDrawable2,
                        frameNumber: Int
                    ) {
                        // 帧序号回退说明已播放完一轮
                        if (lastFrame == 0 && frameCount <= 1 || lastFrame > frameNumber) {
                            drawable?.stop()
                            onStopListener?.invoke()
                            // Clearing the callback makes sure it can fire only once, even if more
                            // frame callbacks arrive.
                            onStopListener = null
                        } else {
                            lastFrame = frameNumber
                        }
                    }
                })
            }
        }
    }
}
