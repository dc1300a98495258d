/*
 * Applies a publish result to the view model when it carries a publishState, and logs a boost
 * event with the room data for start requests.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.repository.model.RoomPublishState

internal class PublishRoomStateHandler(
    private val viewModel: VoiceRoomViewModel,
    private val start: Boolean,
    private val source: String?
) : (RoomPublishState?) -> Unit {

    override fun invoke(data: RoomPublishState?) {
        if (data?.publishState != null) {
            viewModel._roomPublishState.value = data
        }
        if (start) {
            val roomData = viewModel.roomData
            // A null source is logged as an empty string.
            LoggerUtils.roomBoost(roomData, source.orEmpty())
        }
    }
}
