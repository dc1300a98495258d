/*
 * Stateless singleton that shows a success toast after a report is submitted, ignoring both the
 * number and the chosen option.
 */
package cool.timo.android.ui.room

import cool.timo.android.R
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.OptionItem

object ReportSubmittedListener : (Int, OptionItem?) -> Unit {
    override fun invoke(p1: Int, p2: OptionItem?) {
        showSuccessToast(R.string.sumbit_report_successfully_toast)
    }
}
