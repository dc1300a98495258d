/*
 * An edit text that passes every selection change to any number of callbacks. The callback list is
 * created on the first registration.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class SelectionEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0, defStyleRes: Int = 0
) : AppCompatEditText(context, attrs) {

    private var onSelectionChanged: MutableList<((start: Int, end: Int) -> Unit)>? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        // The safe call covers the case where no callback has been registered yet.
        onSelectionChanged?.forEach {
            it(selStart,selEnd)
        }
    }

    fun addOnSelectionChanged(l:((start: Int, end: Int) -> Unit)) {
        if (onSelectionChanged == null) {
            onSelectionChanged = mutableListOf()
        }

        onSelectionChanged!!.add(l)
    }

    fun removeOnSelectionChanged(l:((start: Int, end: Int) -> Unit)) {
        // Removal matches by equality, so the same lambda instance given to addOnSelectionChanged
        // must be passed here.
        onSelectionChanged?.remove(l)
    }

}
