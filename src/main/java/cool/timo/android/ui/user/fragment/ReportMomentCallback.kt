/*
 * Turns the report option the user chose into a ReportMoment request for one moment and sends it
 * through the fragment's momentViewMode.
 */
package cool.timo.android.ui.user.fragment

import cool.timo.android.inner.view.OptionItem
import cool.timo.android.repository.model.body.MomentData
import cool.timo.android.repository.model.body.ReportMoment

class ReportMomentCallback(
    private val fragment: UserDetailFragment,
    private val data: MomentData
) : (Int, OptionItem) -> Unit {

    override fun invoke(position: Int, optionItem: OptionItem) {
        // Option position maps to the reason key; the reason code is position + 1
        val reportType = when(position) {
            0 -> "report_reason_ads_spam"
            1 -> "report_reason_sexual_content"
            2 -> "report_reason_violent_content"
            3 -> "report_reason_hateful_speech"
            else -> "report_reason_other"
        }
        fragment.momentViewMode.reportMoment(
            reportMoment = ReportMoment(
                reportId = position + 1,
                description = reportType,
                targetId = data.momentId
            )
        )
    }

}
