/*
 * Stateless singleton that shows the speaker-on success toast.
 */
package cool.timo.android.ui.room

import cool.timo.android.R
import cool.timo.android.inner.utils.showSuccessToast

object SpeakerOnAction : () -> Unit {
    override fun invoke() {
        showSuccessToast(R.string.speaker_on_msg)
    }
}
