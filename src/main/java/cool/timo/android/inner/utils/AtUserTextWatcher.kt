/*
 * A TextWatcher that records each edit's start, removed length and inserted length, for a caller
 * to read after the edit.
 */
package cool.timo.android.inner.utils

import android.text.Editable
import android.text.TextWatcher

class AtUserTextWatcher : TextWatcher {

    var ignoreTextChange: Boolean = false
    var editTextStart = 0
    var editTextBefore = 0
    var editTextCount = 0
    var delete = false

    var onDeleteAtUser: ((userId: Long, userName: String) -> Unit)? = null

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        // Replacing 3 characters with 1 (count 3, after 1) marks the edit as a deletion.
        delete = count > after
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        this.editTextStart = start
        this.editTextBefore = before
        this.editTextCount = count
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
