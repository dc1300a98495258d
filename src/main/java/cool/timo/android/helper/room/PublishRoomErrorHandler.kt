/*
 * Handles a publish-room error by still applying any RoomPublishState with a non-null
 * publishState, carried as the error data, to the view model.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.RoomPublishState

internal class PublishRoomErrorHandler(
    private val viewModel: VoiceRoomViewModel
) : (Int?, String?, Any?) -> Unit {

    override fun invoke(cde: Int?, msg: String?, data: Any?) {
        if (data is RoomPublishState && data.publishState != null) {
            viewModel._roomPublishState.value = data
        }
    }
}
