/*
 * A TextView whose setCustomText wraps the text in a SpannableStringBuilder and covers the whole
 * text with an ExcludeInnerLineSpaceSpan built from the text size plus an extra 5dp.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import cool.timo.android.inner.view.span.ExcludeInnerLineSpaceSpan

/**
 * 自定义TextView
 */
class CustomTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

  // 额外追加的行高：5dp
  private val appendLineHeight: Int = (5 * context.resources.displayMetrics.density).toInt()

  fun setCustomText(text: CharSequence?) {
    // Null or empty text clears the view and adds no span.
    if (text.isNullOrEmpty()) {
      super.setText(null)
      return
    }
    // For example, a textSize of 42 px at density 3 gives 42 + 15 = 57.
    val yOffset = this.textSize.toInt() + appendLineHeight
    // A builder that is passed in is reused, so the span is added to the caller's own object.
    val spanText = if (text is SpannableStringBuilder) {
      text
    } else {
      SpannableStringBuilder(text)
    }
    val span = ExcludeInnerLineSpaceSpan(yOffset)
    spanText.setSpan(span, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    super.setText(spanText)
  }
}
