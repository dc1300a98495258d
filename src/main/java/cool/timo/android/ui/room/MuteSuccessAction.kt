/*
 * A stateless function object that shows the muted success toast when invoked.
 */
package cool.timo.android.ui.room

import cool.timo.android.R
import cool.timo.android.inner.utils.showSuccessToast

internal object MuteSuccessAction : () -> Unit {

    override fun invoke() {
        showSuccessToast(R.string.muted_toast)
    }
}
