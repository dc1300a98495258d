/*
 * Decides whether an edit deleted the end of an @-mention span and, if so, removes the rest of
 * that mention from the text. The public overload detaches the watcher, runs the check and then
 * reattaches it. While detached, the edits made by the check do not call the watcher again.
 */
package cool.timo.android.inner.utils

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.widget.EditText

object AtUserHelper {

    /**
     * 判断是否需要删除AT人，如果返回的true，需要自己处理
     */
    fun isRemoveAt(
        editText: EditText?,
        textWatcher: TextWatcher,
        beforeText: CharSequence?,
        text: Editable?,
        selectionStart: Int,
        selectionEnd: Int,
    ): Boolean {
        // The watcher must be reattached on every path. An exception thrown by the inner check
        // would leave it detached.
        editText?.removeTextChangedListener(textWatcher)
        val isRemoveAt = isRemoveAt(editText, text, beforeText, selectionStart, selectionEnd)
        editText?.addTextChangedListener(textWatcher)
        return isRemoveAt
    }

    private fun isRemoveAt(
        editText: EditText?,
        text: Editable?,
        beforeText: CharSequence?,
        editStart: Int,
        editCount: Int,
    ): Boolean {
        // A null editText, text or beforeText, or an empty beforeText, returns true without
        // changing the text.
        if (editText == null) {
            return true
        }
        if (text == null) {
            return true
        }
        if (beforeText == null) {
            return true
        }
        if (beforeText.isEmpty()) {
            return true
        }
        // Only spans on a SpannableStringBuilder are checked. Any other text type returns false.
        if (text is SpannableStringBuilder && beforeText is SpannableStringBuilder) {
            val colorSpans: Array<out AtUserForegroundColorSpan> =
                beforeText.getSpans(0, beforeText.length, AtUserForegroundColorSpan::class.java)
            // The caller's selectionStart and selectionEnd arrive here as editStart and editCount,
            // and their sum is compared with each span's end in beforeText.
            val end = editStart + editCount
            colorSpans.forEach {
                val start = beforeText.getSpanStart(it)
                val colorEnd = beforeText.getSpanEnd(it)
                if (end == colorEnd) {
                    // 移除
                    try {
                        // For example, a span at 0..5 with editStart 4 and editCount 1 gives an
                        // end of 5, so the range 0..4 of the text is cleared.
                        text.replace(start, colorEnd - 1, "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    text.removeSpan(it)
                    // The forEach is inlined, so this returns from isRemoveAt itself. Only the
                    // first matching span is handled.
                    return true
                }
            }
        }
        return false
    }
}
