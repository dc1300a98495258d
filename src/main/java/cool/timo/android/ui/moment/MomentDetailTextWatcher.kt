/*
 * Watches the comment input of the moment detail screen and, after each edit, sets the keyboard
 * layout's send button from the trimmed text; the callbacks before and during a change do nothing.
 */
package cool.timo.android.ui.moment

import android.text.Editable
import android.text.TextWatcher
import cool.timo.android.databinding.ActivityMomentDetailBinding

/**
 * Enables the send button only while the comment input holds more than whitespace.
 */
class MomentDetailTextWatcher(private val binding: ActivityMomentDetailBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // trim() drops leading and trailing whitespace, so an input of only spaces counts as
        // empty; a null Editable does too, through the safe call.
        if (s?.trim().isNullOrEmpty()) {
            binding.layoutKeyboard.imgSend.isEnabled = false
            // Half alpha marks the button as disabled; the other branch restores 1f.
            binding.layoutKeyboard.imgSend.alpha = 0.5f
        } else {
            binding.layoutKeyboard.imgSend.isEnabled = true
            binding.layoutKeyboard.imgSend.alpha = 1f
        }
    }
}
