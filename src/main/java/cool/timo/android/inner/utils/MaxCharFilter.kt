/*
 * Input filter that caps how many times one character may appear in a text field.
 */
package cool.timo.android.inner.utils

import android.text.InputFilter
import android.text.Spanned

class MaxCharFilter : InputFilter {
    val max: Int
    val char: Char

    constructor(max: Int, char: Char) {
        this.max = max
        this.char = char
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // An empty source means a deletion, which is passed through unchanged.
        if (end > start) {
            var destCount = 0
            // The whole existing text is counted first, then each incoming target character past
            // max is dropped; with max 1, char '.' and text "1.5", typing "2.3" inserts "23".
            for (index in dest.indices) {
                if (char == dest[index]) destCount++ //计算原字符串中目标字符的个数
            }
            val sb = StringBuilder()
            for (index in source.indices) {
                val charAt = source[index]
                //存在目标字符
                if (char == charAt) {
                    destCount++ //目标字符个数加一
                    if (destCount > max)  // 如果此时目标字符的个数大于所给的最大数
                        continue  //不拼接
                }
                sb.append(charAt)
            }
            return sb
        }
        return source
    }
}
