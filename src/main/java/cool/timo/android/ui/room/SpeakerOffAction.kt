/*
 * Stateless singleton that shows the speaker-off success toast.
 */
package cool.timo.android.ui.room

import cool.timo.android.R
import cool.timo.android.inner.utils.showSuccessToast

object SpeakerOffAction : () -> Unit {
    override fun invoke() {
        showSuccessToast(R.string.speaker_off_msg)
    }
}
