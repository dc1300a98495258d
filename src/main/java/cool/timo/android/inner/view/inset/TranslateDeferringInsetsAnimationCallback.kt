package cool.timo.android.inner.view.inset

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.min

class TranslateDeferringInsetsAnimationCallback(
  private val view: View,
  val persistentInsetTypes: Int,
  val deferredInsetTypes: Int,
  dispatchMode: Int = DISPATCH_MODE_STOP,
  val interceptListener: (() -> Boolean)? = null,
  val reverseListener: (() -> Boolean)? = null,
  val onEndCallback:(()->Unit)? = null,
) : WindowInsetsAnimationCompat.Callback(dispatchMode) {
  var originalDiff: Insets? = null
  var offsetY:Int = 0;
  init {
    // The masks must not overlap, or subtracting persistent from deferred insets would cancel out
    // the shared types.
    require(persistentInsetTypes and deferredInsetTypes == 0) {
      "persistentInsetTypes and deferredInsetTypes can not contain any of " +
          " same WindowInsetsCompat.Type values"
    }
  }

  override fun onStart(
    animation: WindowInsetsAnimationCompat,
    bounds: WindowInsetsAnimationCompat.BoundsCompat
  ): WindowInsetsAnimationCompat.BoundsCompat {
    // Runs only when both listeners return true; a stored originalDiff is reused instead of
    // recomputed.
    if (interceptListener?.invoke() == true && reverseListener?.invoke() == true) {
      val diff = originalDiff
      if (diff != null) {
        // Update the view's translationY immediately so that it's in sync with the
        // appearing/disappearing
        // IME. The view's bottom inset is based on the IME's final mid/end position...
        view.translationY = min((diff.top - diff.bottom), 0).toFloat()
      } else {
        val rootWindowInsets = ViewCompat.getRootWindowInsets(view)
        val persistentInset = rootWindowInsets?.getInsets(persistentInsetTypes)
        if (persistentInset == null) {
          // With no root insets there is nothing to subtract, so the full target bottom is used.
          view.translationY = -bounds.upperBound.bottom.toFloat()
        } else {
          // Target bounds minus persistent insets, clamped at zero: upper bound bottom 900 with
          // persistent bottom 48 gives 852, so translationY becomes -852.
          originalDiff =
            Insets.max(
              Insets.subtract(bounds.upperBound, ViewCompat.getRootWindowInsets(view)?.getInsets(persistentInsetTypes)!!),
              Insets.NONE
            )
          // ...but the bounds we're passed are for this animation node. The total animation
          // is to the end of the IME's bottom animating inset, so we calculate how much
          // further the IME will move up and use this to initialize the view's translationY.
          view.translationY = min((originalDiff!!.top - originalDiff!!.bottom), 0).toFloat()
        }
      }
    }
    return super.onStart(animation, bounds)
  }

  override fun onProgress(
    insets: WindowInsetsCompat,
    runningAnimations: List<WindowInsetsAnimationCompat>
  ): WindowInsetsCompat {
    // Translate the view by the current animating insets, unless intercepted
    if (interceptListener?.invoke() != true) {
      // We can get the current (animating) insets by calling
      // WindowInsetsCompat.getInsets(int) on the 'insets' passed in
      val deferredInsets = insets.getInsets(deferredInsetTypes)
      val persistentInsets = insets.getInsets(persistentInsetTypes)

      val remainingInsets = Insets.max(
        Insets.subtract(deferredInsets, persistentInsets),
        Insets.NONE,
      )
      // We can use the left/right insets as is, but we need to shift the top/bottom down
      // so that they do not overlap with the static insets
      view.translationX =
        (remainingInsets.left - remainingInsets.right).toFloat()
      // offsetY is added before clamping, and min(..., 0) keeps the view from moving below its
      // laid-out position; remaining bottom 300 with offsetY 50 gives -250.
      view.translationY = min(remainingInsets.top - remainingInsets.bottom + offsetY, 0).toFloat()
    }
    return insets
  }

  override fun onEnd(animation: WindowInsetsAnimationCompat) {
    // Make sure to reset the translation offsets now that the animation is done
    view.translationX = 0.0f
    view.translationY = 0.0f
    onEndCallback?.invoke()
  }
}
