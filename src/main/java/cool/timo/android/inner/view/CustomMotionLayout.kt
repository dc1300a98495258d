/*
 * A MotionLayout that lets a caller react when a nested scroll ends: onStopNestedScroll runs the
 * base handling first, then calls onStopNestedScrollListener with this layout, if one is set.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout

class CustomMotionLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
) : MotionLayout(context, attrs, defStyle) {

  var onStopNestedScrollListener: ((v: CustomMotionLayout) -> Unit)? = null

  override fun onStopNestedScroll(target: View, type: Int) {
    super.onStopNestedScroll(target, type)
    onStopNestedScrollListener?.invoke(this)
  }

}
