/*
 * Turns a Boolean callback into deleting the given moment through the fragment's momentViewMode,
 * whatever Boolean is passed.
 */
package cool.timo.android.ui.user.fragment

import cool.timo.android.repository.model.body.MomentData

class DeleteMomentCallback(
    private val fragment: UserDetailFragment,
    private val data: MomentData
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        fragment.momentViewMode.deleteMoment(data)
    }

}
