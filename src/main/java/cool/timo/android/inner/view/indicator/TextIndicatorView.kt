/*
 * Shows a one-based "current/total" label, so position 2 of 5 reads "3/5".
 */
package cool.timo.android.inner.view.indicator

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TextIndicatorView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    constructor(context: Context) : this(context, null)

    fun update(length: Int, position: Int = 0) {

        this.length = length
        text = "${position + 1}/$length"
    }

    /**
     * Keeps the stored total. A null length shows as 0.
     */
    fun setCurrentPosition(position: Int) {
        update(
            length ?: 0, position
        )
    }

    var length: Int? = 0
}
