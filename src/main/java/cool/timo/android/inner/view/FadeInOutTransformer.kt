/*
 * Page transformer that keeps ViewPager2 pages in place and cross-fades them. A page within one
 * page width of the center is shifted back by its scroll offset, and its alpha falls linearly with
 * distance but never below minAlpha. Pages farther out are fully transparent.
 */
package cool.timo.android.inner.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class FadeInOutTransformer : ViewPager2.PageTransformer {
  var minAlpha = 0f
    private set

  override fun transformPage(page: View, position: Float) {
    val width = page.width.toFloat()
    when {
      position < -1f -> // 更左边
        page.alpha = 0f
      position <= 1f -> {
        // [-1,1]
        if (position < 0f) { // 在中间往左
          page.translationX = width * -position
        } else { // 在中间往右
          page.translationX = width
          page.translationX = width * -position
        }
        // For example, at position 0.3 the translationX is -0.3 × width, which cancels the scroll,
        // and the alpha is 0.7.
        page.alpha = minAlpha.coerceAtLeast(1 - abs(position))
      }
      else ->      // 更右边
        page.alpha = 0f
    }
  }
}
