/*
 * Writes the fetched publish info, or null, to the view model's publish state, and when that state
 * is "start", hands its start time to the AgoraHelper singleton.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.PublishStateWrap

internal class FetchPublishStateResultHandler(private val model: VoiceRoomViewModel) : (PublishStateWrap?) -> Unit {
    override fun invoke(it: PublishStateWrap?) {
        val state = it?.publishInfo
        model._roomPublishState.value = state
        if (state != null && state.publishState == "start") {
            AgoraHelper.getInstance().setBoostRoomStartTime(state.startPublishTime)
        }
    }
}
