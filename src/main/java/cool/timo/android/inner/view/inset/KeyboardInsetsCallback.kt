/*
 * Reports the keyboard's inset animation to a KeyboardListener. onApplyWindowInsets keeps the
 * latest insets and view and consumes them. onPrepare flags an IME animation, onProgress reports
 * the keyboard height while that flag is set, and onEnd clears the flag, reports visibility and
 * re-dispatches the stored insets.
 */
package cool.timo.android.inner.view.inset

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

class KeyboardInsetsCallback(
  dispatchMode: Int,
  val listener: KeyboardListener) :
    WindowInsetsAnimationCompat.Callback(dispatchMode),
    OnApplyWindowInsetsListener {

  var lastWindowInsets: WindowInsetsCompat? = null
  var view: View? = null
  var deferredInsets = false
  override fun onApplyWindowInsets(
    v: View,
    insets: WindowInsetsCompat): WindowInsetsCompat {
    view = v
    lastWindowInsets = insets
    // Returning CONSUMED stops child views from getting these insets; onEnd dispatches the stored
    // ones again.
    return WindowInsetsCompat.CONSUMED
  }

  override fun onPrepare(animation: WindowInsetsAnimationCompat) {
    if (animation.typeMask and WindowInsetsCompat.Type.ime() != 0) {
      deferredInsets = true
      listener.onKeyBoardAnimStart()
    }
  }

  override fun onProgress(
    insets: WindowInsetsCompat,
    runningAnimations: List<WindowInsetsAnimationCompat?>
  ): WindowInsetsCompat {
    if (deferredInsets) {
      val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
      val system = insets.getInsets(WindowInsetsCompat.Type.systemBars())

      // Subtracting the system bars leaves only the keyboard's share: an IME bottom of 900 with a
      // 48 bar gives 852, clamped to 0 when negative.
      val diff = Insets.subtract(ime, system)
      val max = Insets.max(diff, Insets.NONE)

      listener.onKeyBoardHeightChange(max.bottom)
    }
    return insets
  }

  override fun onEnd(animation: WindowInsetsAnimationCompat) {
    // Only IME animations that onPrepare flagged end here.
    if (deferredInsets && (animation.typeMask and WindowInsetsCompat.Type.ime()) != 0) {
      deferredInsets = false
      listener.onKeyBoardAnimEnd(lastWindowInsets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false)
      view?.let {
        if (lastWindowInsets != null) {
          ViewCompat.dispatchApplyWindowInsets(it, lastWindowInsets!!)
        }
      }
    }
  }

  interface KeyboardListener {
    fun onKeyBoardHeightChange(height: Int) {
    }

    fun onKeyBoardAnimEnd(visible: Boolean) {
    }

    fun onKeyBoardAnimStart(){

    }
  }
}
