/*
 * Tests whether screen coordinates fall strictly inside a view's on-screen bounds; a null event
 * counts as outside.
 */
package cool.timo.android.inner.utils

import android.view.MotionEvent
import android.view.View

fun View.isTouchBounds(x: Float, y: Float): Boolean {
  val rect = IntArray(2) { 0 }
  getLocationOnScreen(rect)
  val left = rect[0]
  val top = rect[1]
  val bottom = top + height
  val right = left + width
  // Edges are excluded: for left 100 and width 50, x values of 100 and 150 fail and 125 passes.
  return x > left && x < right && y > top && y < bottom
}

fun View.isTouchBounds(event: MotionEvent?): Boolean = if (event == null) false else isTouchBounds(event.rawX, event.rawY)
