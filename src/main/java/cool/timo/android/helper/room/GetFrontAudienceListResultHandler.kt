/*
 * Replaces the view model's front audience list with the fetched list, publishes it again, and
 * then sets audienceCount from the total.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.FrontAudienceData

internal class GetFrontAudienceListResultHandler(private val model: VoiceRoomViewModel) : (FrontAudienceData?) -> Unit {
    override fun invoke(data: FrontAudienceData?) {
        // A null list leaves the old entries and live data untouched.
        data?.list?.let {
            model.mFrontAudienceList.clear()
            model.mFrontAudienceList.addAll(it)
            model.mFrontAudienceLiveData.value = model.mFrontAudienceList
        }
        // A null response or null total resets the count to 0.
        model.audienceCount.value = data?.total ?: 0
    }
}
