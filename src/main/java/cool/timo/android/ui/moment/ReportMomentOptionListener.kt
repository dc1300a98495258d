/*
 * Maps the index of the option picked in the report dialog to a ReportMoment for the shown moment
 * and hands it to the activity's view model to send.
 */
package cool.timo.android.ui.moment

import cool.timo.android.inner.view.OptionItem
import cool.timo.android.repository.model.body.MomentData
import cool.timo.android.repository.model.body.ReportMoment

/**
 * Report reason picked in [MomentDetailActivity]; the reasons are listed in this order there.
 */
class ReportMomentOptionListener(
    private val activity: MomentDetailActivity,
    private val data: MomentData
) : (Int, OptionItem) -> Unit {

    override fun invoke(which: Int, item: OptionItem) {
        // The type is the index plus one, so index 0 gives type 1; any index the when does not
        // list, e.g. 4, gives type 5 with report_reason_other.
        val reportMoment = ReportMoment(
            which + 1,
            when (which) {
                0 -> "report_reason_ads_spam"
                1 -> "report_reason_sexual_content"
                2 -> "report_reason_violent_content"
                3 -> "report_reason_hateful_speech"
                else -> "report_reason_other"
            },
            data.momentId
        )
        activity.viewMode.reportMoment(reportMoment)
    }
}
