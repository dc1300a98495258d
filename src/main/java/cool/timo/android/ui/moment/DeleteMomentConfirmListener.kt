package cool.timo.android.ui.moment

import cool.timo.android.repository.model.body.MomentData

/**
 * Confirm button of the delete dialog in [MomentDetailActivity]. A successful delete posts
 * MomentRemovedEvent, which closes the screen.
 */
class DeleteMomentConfirmListener(
    private val activity: MomentDetailActivity,
    private val data: MomentData
) : (Boolean) -> Unit {

    override fun invoke(isChecked: Boolean) {
        activity.viewMode.deleteMoment(data)
    }
}
